/*
 * Moshi-parsed media entry with url, duration and timestamp; fullscreen defaults to false when
 * omitted.
 */
package com.sybetra.android.ui.player

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentItem (
    val url: String,
    val duration: Long,
    val timestamp: Long,
    val fullscreen: Boolean = false
)
