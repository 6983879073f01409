/*
 * Gathers build and device details into one serializable value, where only lan, identity and
 * serialNo may be null.
 */
package com.sybetra.android

import kotlinx.serialization.Serializable

/**
 * The annotation makes kotlinx.serialization generate a serializer that encodes each constructor
 * property under its own name.
 */
@Serializable
data class StatusRequestBody(
    val buildName: String,
    val buildCode: Int,
    val appId: String,
    val flavor: String,
    val model: String,
    val device: String,
    val sdk: Int,
    val uptime: Long,
    val freeSpace: Long,
    val buildUUID: String,
    val lan: String?,
    val standby: Boolean,
    val identity: String?,
    val serialNo: String?
)
