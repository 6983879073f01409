package com.sybetra.android.player

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.sybetra.android.BackgroundService
import com.sybetra.android.R
import com.sybetra.android.data.model.Feed
import com.sybetra.android.player.PlayerFixture.advance
import com.sybetra.android.player.PlayerFixture.app
import com.sybetra.android.player.PlayerFixture.model
import com.sybetra.android.player.PlayerFixture.settings
import com.sybetra.android.player.PlayerFixture.standardContent
import com.sybetra.android.player.PlayerFixture.startPlayer
import com.sybetra.android.player.PlayerFixture.tsv
import com.sybetra.android.player.PlayerFixture.waitFor
import com.sybetra.android.ui.player.FeedAdapter
import com.sybetra.android.ui.player.PlayerActivity
import com.sybetra.android.ui.player.TardyView
import com.teseo.studios.autoscrollcontent.AutoScrollContent
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /**
     * Returns the child the animator currently displays, which is what the tile checks inspect.
     */
    private fun PlayerActivity.shown(id: Int): View =
        findViewById<ViewAnimator>(id).let { it.getChildAt(it.displayedChild) }

    private fun PlayerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    @Config(qualifiers = "land")
    fun playerShowsStoredContent() {
        // indexExtra starts with a comma because it is appended inside the index object.
        standardContent(indexExtra = ""","weather":{"icon":"i01d","temp":"21°"},"trialExpireDate":"2026-02-14"""")
        val activity = startPlayer().get()

        waitFor("main and side images") {
            (activity.shown(R.id.main) as? ImageView)?.drawable != null &&
                (activity.shown(R.id.left) as? ImageView)?.drawable != null
        }
        val feeds = activity.findViewById<AutoScrollContent>(R.id.autoScrollContent).adapter as FeedAdapter
        waitFor("feed ticker") { feeds.currentList == listOf(Feed(1, "Welcome back")) }
        // Only the 12-hour format is checked, because the wall clock moves while the test runs.
        assertTrue(activity.text(R.id.timeTextView).matches(Regex("\\d{1,2}:\\d\\d [AP]M")))
        assertTrue(activity.text(R.id.dateTextView).isNotEmpty())
        assertEquals("21°", activity.text(R.id.weatherTextView))
        assertNotNull(activity.findViewById<ImageView>(R.id.weatherImageView).drawable)
        assertEquals("The trial period expires on February 14", activity.text(R.id.expireDateView))
        // LANDSCAPE_TILES, the fixture default, requests landscape and keeps the side tile
        // visible.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.left).visibility)
    }

    @Test
    fun loaderShowsWhileResourcesDownload() {
        // the video comes from a server that answers only when it is closed
        val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
        standardContent(video = "http://127.0.0.1:${server.localPort}/b.mp4")
        val activity = startPlayer().get()
        val loader = activity.findViewById<LinearLayout>(R.id.loader)
        // The loader stays up while the download hangs on the unanswered connection.
        waitFor("loader") { loader.visibility == View.VISIBLE }

        server.close()
        // Closing the server fails the download, and the loader is then hidden as INVISIBLE, not
        // GONE.
        waitFor("loaded") { loader.visibility == View.INVISIBLE }
    }

    @Test
    fun overrideActivityIsStarted() {
        standardContent(indexExtra = ""","overrideActivity":{"intent":"android.settings.SETTINGS","steps":[]}""")
        val activity = startPlayer().get()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below can still
        // read it.
        waitFor("override activity") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("android.settings.SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun mainTileIsImageVideoOrEmpty() {
        standardContent()
        // Main schedule: image 1 from a minute ago, video 2 at +30 s, empty resource 5 at +60 s,
        // and image 1 again at +1 h.
        tsv("main.tsv", -60 to 1L, 30 to 2L, 60 to 5L, 3600 to 1L)
        val activity = startPlayer().get()
        val main = activity.findViewById<ViewAnimator>(R.id.main)
        waitFor("image tile") { (activity.shown(R.id.main) as? ImageView)?.drawable != null }

        // This runs the switch queued for +30 s without waiting for the wall clock.
        advance(30_000)
        waitFor("video tile") { activity.shown(R.id.main) is StyledPlayerView }
        val player = (activity.shown(R.id.main) as StyledPlayerView).player!!
        // Video 2 is never stored, so the media item keeps its remote URL.
        assertEquals("http://127.0.0.1:1/c/b.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The volume comes from the resource's audio entry, which is 0.5.
        assertEquals(0.5f, player.volume)

        advance(60_000)
        // After +60 s, resource 5 has an empty url and shows as a blank image.
        waitFor("empty tile") { activity.shown(R.id.main) is ImageView }
        assertNull((activity.shown(R.id.main) as ImageView).drawable)
        // The empty tile detaches the player from the video view and leaves every image child
        // without a drawable.
        assertNull(activity.findViewById<StyledPlayerView>(R.id.video_view).player)
        assertTrue((0 until main.childCount).map { main.getChildAt(it) }
            .filterIsInstance<ImageView>().all { it.drawable == null })
    }

    @Test
    fun leftBreakTileCountsDown() {
        standardContent()
        // Side schedule: image 3, then break 4 at +30 s, then image 3 again at +1 h.
        tsv("side.tsv", -60 to 3L, 30 to 4L, 3600 to 3L)
        val activity = startPlayer().get()
        val left = activity.findViewById<ViewAnimator>(R.id.left)
        waitFor("side image") { (activity.shown(R.id.left) as? ImageView)?.drawable != null }

        advance(30_000)
        waitFor("break tile") { activity.shown(R.id.left) is TardyView }
        val tardy = activity.shown(R.id.left) as TardyView
        assertEquals("Lunch", tardy.findViewById<TextView>(R.id.titleTextView).text.toString())
        // stopAt is 3725 s after the content was stored: 1:02:05 left then, counting down
        waitFor("countdown") {
            // 1:0[0-2] allows about two minutes of run time after 1:02:05.
            tardy.findViewById<TextView>(R.id.timeTextView).text.matches(Regex("1:0[0-2]:\\d\\d"))
        }
        assertEquals(3, left.childCount)

        // past its stop time the countdown goes on below zero
        val overdue = TardyView(activity, tardy.data.copy(stopAt = System.currentTimeMillis() - 65_000))
        left.addView(overdue)
        waitFor("overdue") { overdue.findViewById<TextView>(R.id.timeTextView).text.startsWith("-01:0") }
    }

    @Test
    fun fullscreenAndOrientationFollowTheScreenMode() {
        // PORTRAIT is full screen: the side tile is gone, main takes the full width, the clock is
        // hidden and the video fits the frame.
        standardContent(mode = "PORTRAIT")
        val activity = startPlayer().get()
        val main = activity.findViewById<ViewAnimator>(R.id.main)
        waitFor("portrait") { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        waitFor("fullscreen") { activity.findViewById<View>(R.id.left).visibility == View.GONE }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, main.layoutParams.width)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.timeTextView).visibility)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.findViewById<StyledPlayerView>(R.id.video_view).resizeMode)

        // The new settings apply only after the content-update broadcast, and setPackage limits it
        // to this app.
        settings("LANDSCAPE_TILES")
        app.sendBroadcast(Intent("com.sybetra.CONTENT_UPDATE").setPackage(app.packageName))
        waitFor("landscape tiles") {
            activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                activity.findViewById<View>(R.id.left).visibility == View.VISIBLE
        }
        // Back in tiles mode, main returns to width 0 and its image stretches with FIT_XY.
        assertEquals(0, main.layoutParams.width)
        assertEquals(ImageView.ScaleType.FIT_XY, (main.getChildAt(1) as ImageView).scaleType)
    }

    @Test
    fun menuPausesAndShowsInfo() {
        standardContent()
        val activity = startPlayer().get()
        // Waiting for settings means the info panel has device data to show.
        waitFor("settings") { model(activity).settings.value != null }
        val menu = activity.findViewById<View>(R.id.btnsMenu)
        val info = activity.findViewById<View>(R.id.infoLayout)
        assertEquals(View.GONE, menu.visibility)

        // DPAD_CENTER opens the menu while it is hidden.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(View.VISIBLE, menu.visibility)
        activity.findViewById<View>(R.id.btn_info).performClick()
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals("3.0.16 (348)", activity.text(R.id.textViewBuild))
        assertEquals("Hall TV", activity.text(R.id.textViewDevice))
        assertEquals("North\nSchool 5", activity.text(R.id.textViewLocation))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textViewRowScreen).visibility)
        // The info panel hides itself after 5 s of looper time.
        advance(5_000)
        assertEquals(View.GONE, info.visibility)

        // The pause time is kept in the service's private field. It is read by reflection and must
        // fall between the click and now.
        val before = System.currentTimeMillis()
        activity.findViewById<View>(R.id.btn_pause).performClick()
        assertTrue(activity.isFinishing)
        val paused = BackgroundService::class.java.getDeclaredField("paused").apply { isAccessible = true }
        assertTrue(paused.getLong(PlayerFixture.service) in before..System.currentTimeMillis())
    }

    @Test
    fun pauseBeforeTheServiceConnectsClosesThePlayer() {
        standardContent()
        // An unbindable service leaves bound false, and pause must still close the player.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, BackgroundService::class.java))
        val activity = startPlayer().get()
        assertEquals(false, activity.bound)
        activity.findViewById<View>(R.id.btn_pause).performClick()
        assertTrue(activity.isFinishing)
    }
}
