package com.sybetra.android.data.model

/**
 * Where the screen-specific index.json of a screen period is fetched from.
 */
data class ScreenIndex(
    val url: String
)
