/*
 * Moshi-generated JSON model for one content response, grouping main and side item lists with
 * font, timing, feed, screen mode and weather settings; only translation may be null.
 */
package com.sybetra.android.ui.player

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentResponse (
    val content: List<ContentItem>,
    val side: List<ContentItem>,
    val fontSize: Int,
    val fontName: String,
    val bottomScrollTime: Int,
    val timestamp: Long,
    val timeOffset: Long,
    val alertInterval: Long,
    val requestInterval: Long,
    val translation: TranslationItem?,
    val feed: FeedData,
    val mode: ScreenMode,
    val weather: Weather,
)
