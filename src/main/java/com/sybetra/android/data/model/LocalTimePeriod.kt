/*
 * Pairs start and stop values kept as strings, not as numbers.
 */
package com.sybetra.android.data.model

data class LocalTimePeriod(
    val start: String,
    val stop: String
)
