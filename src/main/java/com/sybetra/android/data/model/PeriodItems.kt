/*
 * Lists item ids for one period, and FeedQueue treats a null bound as open.
 */
package com.sybetra.android.data.model

data class PeriodItems(
    val items: List<Long>,
    val start: Long?,
    val stop: Long?
)
