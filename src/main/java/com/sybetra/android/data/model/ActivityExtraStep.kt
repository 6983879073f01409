/*
 * Requires background and actionBtn, while backBtn defaults to null and input to false, though
 * both accept null.
 */
package com.sybetra.android.data.model

data class ActivityExtraStep (
    val background: String,
    val actionBtn: String,
    val backBtn: String? = null,
    val input: Boolean? = false,
)
