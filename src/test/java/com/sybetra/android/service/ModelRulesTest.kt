package com.sybetra.android.service

import com.sybetra.android.content.Preloader
import com.sybetra.android.data.model.FeedQueue
import com.sybetra.android.data.model.QueueItem
import com.sybetra.android.data.model.Resource
import com.sybetra.android.data.model.TsvQueue
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    private val dir get() = File(app.cacheDir, "model").apply { mkdirs() }
    private val minute = 60000L

    @Test
    fun tsvQueueStartsAtCurrentRowAndLoadsTwentyMinuteWindows() {
        val now = System.currentTimeMillis()
        // The row at now - 30 s is the current one, and the row at now - 2 min comes before it.
        val rows = listOf(now - 2 * minute to 1L, now - minute / 2 to 2L, now + minute to 3L,
            now + 19 * minute to 2L, now + 21 * minute to 5L, now + 40 * minute to 6L)
        val file = dir.resolve("main.tsv")
        // The "short" line and the broken line yield no rows.
        file.writeText("short\n" + rows.joinToString("\n") { "${it.first}\t${it.second}" } + "\nbroken-line-of-text\n")
        val queue = TsvQueue(file.absolutePath)

        // The current row onward: item 2 is counted once, and the row at 40 minutes is left out.
        assertEquals(listOf(2L, 3L, 5L), queue.preloadingItems.map { it.id })
        val all = queue.iterator(now).asSequence().toList()
        // drop(1) removes the row before the current one, which the iterator does not return.
        assertEquals(rows.drop(1).map { QueueItem(it.first, it.second) }, all)
    }

    @Test
    fun feedQueueShowsOpenPeriodsAndNextBoundary() {
        val now = System.currentTimeMillis()
        val file = dir.resolve("feed.json")
        // Two periods are open now, one is still to come and one is over.
        file.writeText("""{"feeds":[{"id":1,"text":"a"},{"id":2,"text":"b"},{"id":3,"text":"c"}],"periods":[
            {"items":[1],"start":null,"stop":${now + minute}},{"items":[2,1],"start":${now - 1000},"stop":null},
            {"items":[3],"start":${now + 2 * minute},"stop":${now + 3 * minute}},{"items":[3],"start":${now - 5000},"stop":${now - 2000}}]}""")
        val queue = FeedQueue(file.absolutePath)
        // Item 1 is in both open periods but is listed once.
        assertEquals(listOf("a", "b"), queue.getFeeds()!!.map { it.text })
        // The next boundary is the nearest start or stop after now: 1 min comes before 2 min.
        assertEquals(now + minute, queue.getNextTimePoint())

        val missing = FeedQueue(dir.resolve("none.json").absolutePath)
        // A missing file gives null rather than an empty list.
        assertNull(missing.getFeeds())
        assertNull(missing.getNextTimePoint())
    }

    @Test
    fun preloaderTakesOnlyCompleteTimestampedFilesAsLoaded() {
        val storage = dir.resolve("resources").apply { mkdirs() }
        // Each file holds 3 bytes. Only a and b get a timestamp.
        listOf("a", "b", "c").forEach { storage.resolve("$it.png").writeText("abc") }
        listOf("a", "b").forEach { storage.resolve("$it.timestamp").writeText("1") }
        val now = System.currentTimeMillis()
        val preloader = Preloader(storage)
        preloader.resourceMap = mutableMapOf(
            1L to Resource(1, "https://content.example/r/a.png", contentLength = 3),
            2L to Resource(2, "https://content.example/r/b.png", contentLength = 5),
            3L to Resource(3, "https://content.example/r/c.png"))

        // Only item 1 (a.png) has both a timestamp and the expected length of 3.
        preloader.add(listOf(QueueItem(now - 1000, 3), QueueItem(now + 500, 1), QueueItem(now + 2000, 4), QueueItem(now + 1000, 2)))
        assertEquals(listOf(1L), preloader.itemsLoaded)
        // A loaded resource now points at its local file.
        assertEquals(storage.resolve("a.png").absolutePath, preloader.resourceMap[1]!!.url)
        // not loaded: wrong size, no timestamp, unknown id; upcoming first, then past
        assertEquals(listOf(2L, 4L, 3L), preloader.itemsToLoad.map { it.id })
    }

    @Test
    fun preloaderDropsCutDownloads() {
        val storage = dir.resolve("cut").apply { mkdirs() }
        // Port 0 picks a free port, and the backlog of 1 serves the single request.
        val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // the reply breaks off after 20000 of its 100000 bytes
        thread { socket.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n${"a".repeat(20000)}".toByteArray()) } }
        val preloader = Preloader(storage)
        preloader.resourceMap = mutableMapOf(
            3L to Resource(3, "http://127.0.0.1:${socket.localPort}/r/c.png"))

        preloader.start()
        // isLoading turns false after the cut download fails.
        assertTrue(waitFor { !preloader.isLoading })
        socket.close()
        // Neither the partial file nor its timestamp is kept.
        assertFalse(storage.resolve("c.png").exists())
        assertFalse(storage.resolve("c.timestamp").exists())
    }
}
