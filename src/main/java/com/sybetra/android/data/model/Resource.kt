package com.sybetra.android.data.model

/**
 * Needs only id and url, and the other fields default to null.
 */
data class Resource(
    val id: Long,
    val url: String,
    val breaktime: Breaktime? = null,
    val contentLength: Long? = null,
    val audio: Audio? = null
)
