/*
 * Groups a font size, a font name and a scroll time.
 */
package com.sybetra.android.data.model

data class FeedSettings(
    val fontSize: Int,
    val fontName: String,
    val scrollTime: Int
)
