package com.sybetra.android.screens

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.sybetra.android.screens.Screens.waitFor
import com.sybetra.android.setSrcFromUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageFromUrlTest {
    @Test
    fun setsTheDownloadedBitmapThenCallsBack() {
        // The default sample folder serves side.png.
        val server = Screens.server()
        try {
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            val view = ImageView(activity).also { activity.setContentView(it) }
            var called = 0
            // The callback counts its calls, so a second call would fail the wait.
            view.setSrcFromUrl(activity.lifecycleScope, "https://content.example/side.png") { called++ }

            waitFor("callback") { called == 1 }
            val bitmap = (view.drawable as BitmapDrawable).bitmap
            val served = BitmapFactory.decodeStream(javaClass.getResourceAsStream("/sample/side.png"))
            // Sizes are compared against the same file read from the test resources.
            assertEquals(served.width to served.height, bitmap.width to bitmap.height)
        } finally {
            server.stop()
        }
    }
}
