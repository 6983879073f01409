package com.sybetra.android

import kotlinx.serialization.Serializable

/**
 * The reply to a status post: upload the logs, clear the content, run a command.
 */
@Serializable
data class StatusResponse(
    val logging: Boolean? = null,
    val clearContent: Boolean? = null,
    val cmd: String? = null
)
