/*
 * Pairs a Long id with its text, and data class equality compares both.
 */
package com.sybetra.android.data.model

data class Feed(
    val id: Long,
    val text: String,
)
