/*
 * Holds a list of Feed items alongside a separate list of PeriodItems.
 */
package com.sybetra.android.data.model

data class FeedData(
    val feeds: List<Feed>,
    val periods: List<PeriodItems>,
)
