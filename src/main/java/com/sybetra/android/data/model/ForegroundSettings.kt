/*
 * Groups nullable force and manual flags with optional timestamp periods.
 */
package com.sybetra.android.data.model

data class ForegroundSettings(
    val force: Boolean?,
    val manual: Boolean?,
    val periods: Collection<TimestampPeriod>?
)
