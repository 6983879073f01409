/*
 * Holds a required volume with an optional url, and delay defaults to 0 and loop to false.
 */
package com.sybetra.android.data.model

data class Audio(
    val volume: Float,
    val url: String? = null,
    val delay: Long = 0,
    val loop: Boolean = false
)
