/*
 * Pairs a stream URL with the numeric id of that stream.
 */
package com.sybetra.android.ui.player

data class TranslationItem(val url: String, val streamId: Long)
