package com.sybetra.android

import android.view.View
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

/**
 * Clearing single-line mode lets long snackbar messages wrap. If the text view is not found,
 * nothing changes.
 */
fun Snackbar.allowInfiniteLines() = apply {
    (view.findViewById<View>(R.id.snackbar_text) as? TextView)?.isSingleLine = false
}
