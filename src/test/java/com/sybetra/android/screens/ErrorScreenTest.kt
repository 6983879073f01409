package com.sybetra.android.screens

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.sybetra.android.BrowseErrorActivity
import com.sybetra.android.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    /**
     * Returns the view itself and all of its descendants, depth first.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun spinnerThenErrorMessage() {
        val activity = Robolectric.buildActivity(BrowseErrorActivity::class.java).setup().get()
        val frame = activity.findViewById<View>(R.id.main_browse_fragment)
        assertTrue(frame.all().any { it is ProgressBar })

        // After 3 s on the looper clock the spinner is gone and the error message shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(frame.all().none { it is ProgressBar })
        val message = frame.findViewById<TextView>(androidx.leanback.R.id.message)
        assertEquals(activity.getString(R.string.error_fragment_message), message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
    }

    @Test
    fun leavingBeforeTheSpinnerEndsDoesNotCrash() {
        // One activity is stopped with its state saved and the other is destroyed, both before the
        // spinner's 3 s are up.
        val stopped = Robolectric.buildActivity(BrowseErrorActivity::class.java).setup()
        stopped.pause().stop().saveInstanceState(Bundle())
        val destroyed = Robolectric.buildActivity(BrowseErrorActivity::class.java).setup()
        destroyed.pause().stop().destroy()

        // The delayed end of the spinner then runs for both activities and must not crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val frame = stopped.get().findViewById<View>(R.id.main_browse_fragment)
        // The stopped activity still loses its spinner.
        assertTrue(frame.all().none { it is ProgressBar })
    }
}
