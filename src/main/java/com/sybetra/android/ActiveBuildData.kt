package com.sybetra.android

/**
 * msg may be null; url and uuid are always required.
 */
data class ActiveBuildData (
    val url: String,
    val uuid: String,
    val msg: String?
)
