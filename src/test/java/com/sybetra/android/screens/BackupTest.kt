package com.sybetra.android.screens

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import com.google.android.exoplayer2.ui.PlayerView
import com.sybetra.android.BackupActivity
import com.sybetra.android.R
import com.sybetra.android.screens.Screens.waitFor
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val folder = Files.createTempDirectory("backup").toFile()
    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        server.stop()
        folder.deleteRecursively()
    }

    /**
     * The extra text goes inside the JSON object, so it must start with a comma. The server is
     * polled every 15000 ms.
     */
    private fun content(extra: String) = folder.resolve("content.json").writeText(
        """{"content":[{"url":"/welcome.png","duration":10000},{"url":"/clip.mp4","duration":10000}],""" +
            """"side":[{"url":"/side.png","duration":30000}],"requestInterval":15000$extra}"""
    )

    /**
     * Bitmaps are compared by width and height against the decoded sample file.
     */
    private fun size(name: String) = BitmapFactory.decodeFile(File(Screens.sample, name).path).let { it.width to it.height }

    private fun ImageView.size() = (drawable as? BitmapDrawable)?.bitmap?.let { it.width to it.height }

    @Test
    fun showsPolledImagesVideoAndTranslation() {
        // Only the images are copied. The clip is given to the VideoView as a URL.
        listOf("welcome.png", "side.png").forEach { File(Screens.sample, it).copyTo(folder.resolve(it)) }
        content("")
        server = Screens.server(folder)
        val backup = Robolectric.buildActivity(BackupActivity::class.java).setup().get()
        val layout = backup.findViewById<RelativeLayout>(R.id.relativeLayout)
        // Child 0 is the main image and child 1 the side image, so this test depends on the layout
        // order.
        val main = layout.getChildAt(0) as ImageView
        val side = layout.getChildAt(1) as ImageView

        waitFor("images") { main.size() != null && side.size() != null }
        assertEquals(size("welcome.png"), main.size())
        assertEquals(size("side.png"), side.size())

        // the image's 10 s are up: the .mp4 plays in a VideoView in its place
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val video = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<VideoView>().single()
        assertEquals("https://content.example/clip.mp4", shadowOf(video).videoPath)
        assertNull(main.parent)

        // the next poll brings a translation stream
        content(""","translation":{"url":"https://content.example/live.mp4","streamId":7}""")
        // 10 s have already passed, and 5 s more reaches the 15 s poll interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor("translation", stepMs = 100) { (0 until layout.childCount).any { layout.getChildAt(it) is PlayerView } }
        val stream = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<PlayerView>().single()
        assertEquals("https://content.example/live.mp4", stream.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertNull(video.parent)
        // At least two polls show that polling repeats after the first one.
        assertTrue(server.received("GET", "/api/device/content").size >= 2)

        // a poll without the translation takes the stream off and stops it
        content("")
        // One full 15 s interval, so the next poll reads the content without the translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        waitFor("no translation", stepMs = 100) { stream.parent == null }
        // The view's player is cleared once the stream is taken off.
        assertNull(stream.player)
    }

    @Test
    fun failedPollIsNoCrash() {
        // The folder holds no content.json, so the poll gets no content.
        server = Screens.server(folder)
        val main = Thread.currentThread()
        val uncaught = mutableListOf<Throwable>()
        // Exceptions on the main thread are collected instead of ending the test. The handler is
        // removed in finally.
        main.setUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            Robolectric.buildActivity(BackupActivity::class.java).setup()
            waitFor("poll") { server.received("GET", "/api/device/content").isNotEmpty() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        } finally {
            main.uncaughtExceptionHandler = null
        }
        // Comparing against an empty list puts any caught exception into the failure message.
        assertEquals(listOf<Throwable>(), uncaught)
    }
}
