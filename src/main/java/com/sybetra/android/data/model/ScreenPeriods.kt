/*
 * Maps Long keys to ScreenIndex entries, alongside a list of screen periods.
 */
package com.sybetra.android.data.model

data class ScreenPeriods(
    val screens: Map<Long, ScreenIndex>,
    val periods: List<PeriodScreen>
)
