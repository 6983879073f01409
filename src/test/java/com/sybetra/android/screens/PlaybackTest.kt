package com.sybetra.android.screens

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybetra.android.Movie
import com.sybetra.android.PlaybackActivity
import com.sybetra.android.screens.Screens.app
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * Collects the text of every TextView in the tree.
     */
    private fun View.texts(): List<String> = (this as? TextView)?.let { listOf(it.text.toString()) }
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()

    @Test
    fun playsTheMovieOfTheIntent() {
        val url = "https://content.example/clip.mp4"
        // the player accepts only this data source
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url), null), ShadowMediaPlayer.MediaInfo(4000, 0))
        val movie = Movie(1, "Morning news", "Studio 5", "", "", url)
        val activity = Robolectric.buildActivity(
            PlaybackActivity::class.java, Intent(app, PlaybackActivity::class.java).putExtra("Movie", movie)
        ).setup().get()

        val texts = activity.window.decorView.texts()
        // The texts are passed as the message, so a failure shows what was found.
        assertTrue(texts.toString(), texts.containsAll(listOf("Morning news", "Studio 5")))
    }
}
