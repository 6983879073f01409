/*
 * Collects thirteen nullable fields, some plain strings and some nested models such as Weather or
 * ScreenPeriods.
 */
package com.sybetra.android.data.model

/**
 * No field has a default, so every constructor call must pass all thirteen, even as null.
 */
data class ContentIndex(
    val foreground: ForegroundSettings?,
    val overridingContent: String?,
    val settings: String?,
    val main: String?,
    val side: String?,
    val feed: String?,
    val resources: String?,
    val translation: Resource?,
    val weather: Weather?,
    val overrideActivity: ActivityExtra?,
    val screensPeriods: ScreenPeriods?,
    val certificateExpireDate: String?,
    val trialExpireDate: String?,
)
