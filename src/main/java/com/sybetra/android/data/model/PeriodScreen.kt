/*
 * Ties one screen id to a period with required start and stop values.
 */
package com.sybetra.android.data.model

data class PeriodScreen(
    val start: Long,
    val stop: Long,
    val screenId: Long
)
