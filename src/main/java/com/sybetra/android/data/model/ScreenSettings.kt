/*
 * Groups one screen's settings: optional names, a layout mode and feed settings, plus optional
 * offset, intervals, volume and sleep period.
 */
package com.sybetra.android.data.model

data class ScreenSettings(
   val deviceName: String?,
   val screenName: String?,
   val districtName: String?,
   val locationName: String?,
   val mode: ScreenType,
   val feed: FeedSettings,
   val zoneOffset: Int?,
   val updateInterval: Long?,
   val requestInterval: Long?,
   val soundVolume: Float?,
   val sleep: LocalTimePeriod?
)
