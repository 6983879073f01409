package com.sybetra.android

import android.graphics.BitmapFactory
import android.widget.ImageView

import androidx.lifecycle.LifecycleCoroutineScope

import com.sybetra.android.util.Log

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads a bitmap from [url] on the IO dispatcher, shows it in this view and then calls [callback]
 */

fun ImageView.setSrcFromUrl(lifecycleScope: LifecycleCoroutineScope, url: String, callback: () -> Unit) {
    // The decode runs on the IO dispatcher and the bitmap is posted to the view's handler for the
    // UI update.
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            handler.post {
                setImageBitmap(bitmap)
                callback()
            }
        } catch (e: Exception) {
            // On failure callback is never called, so a caller waiting on it does not continue.
            Log.e("VIEW BACKGROUND", e)
            // NOTE: do not do a callback to continue
            }
    }
}
