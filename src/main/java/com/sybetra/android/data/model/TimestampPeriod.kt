/*
 * Pairs a start and a stop timestamp as a plain value.
 */
package com.sybetra.android.data.model

data class TimestampPeriod(
        val start: Long,
        val stop: Long
)
