/*
 * Pairs an intent string with an ordered list of ActivityExtraStep entries.
 */
package com.sybetra.android.data.model

data class ActivityExtra(
    val intent: String,
    val steps: List<ActivityExtraStep>,
)
