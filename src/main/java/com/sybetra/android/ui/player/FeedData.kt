/*
 * Moshi-parsed feed text with a nullable md5 string.
 */
package com.sybetra.android.ui.player

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedData (
    val text: String,
    val md5: String?
)
