/*
 * Pairs an id with a timestamp, both stored as Long values.
 */
package com.sybetra.android.data.model

data class QueueItem(
    val timestamp: Long,
    val id: Long
)
