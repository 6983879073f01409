package com.sybetra.android

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView
import com.sybetra.android.util.Log
import java.net.URL

/**
 * Downloads the image at the url given to execute() and shows it in [imageView]; a failed download
 * leaves the view unchanged.
 */
@Suppress("DEPRECATION")
class DownloadImageTask(private val imageView: ImageView) : AsyncTask<String, Void, Bitmap?>() {

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg urls: String): Bitmap? {
        return try {
            URL(urls[0]).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.e("DOWNLOAD IMAGE", e)
            null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: Bitmap?) {
        if (result != null) imageView.setImageBitmap(result)
    }
}
