/*
 * Groups a text with foreground and background color strings and a Long stopAt value.
 */
package com.sybetra.android.data.model

data class Breaktime(
    val text: String,
    val fgColor: String,
    val bgColor: String,
    val stopAt: Long,
)
