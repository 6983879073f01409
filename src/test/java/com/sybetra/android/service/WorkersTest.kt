package com.sybetra.android.service

import android.view.View
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sybetra.android.CleanupAppWorker
import com.sybetra.android.R
import com.sybetra.android.UpdateAppWorker
import com.sybetra.android.getBuildUUID
import com.sybetra.android.player.PlayerFixture
import com.sybetra.android.storage
import com.sybetra.android.util.Log
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    @Before
    fun setUp() = startWorkManager()

    /** Runs the worker once through WorkManager and returns its final state. */
    private fun run(worker: Class<out ListenableWorker>): WorkInfo.State {
        val request = OneTimeWorkRequest.from(worker)
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        var info: WorkInfo? = null
        assertTrue(waitFor { workManager.getWorkInfoById(request.id).get().also { info = it }?.state?.isFinished == true })
        return info!!.state
    }

    @Test
    fun updateWorkerDownloadsNewBuildAndInstallsIt() {
        val server = StandInServer.start(contentFolder("{}"))
        try {
            fakeSu()
            val pmLog = File(app.cacheDir, "pm.log")
            deviceProgram("pm", "echo \"\$@\" >> ${pmLog.absolutePath}")
            val apk = byteArrayOf(80, 75, 3, 4, 1, 2, 3)
            server.setActiveBuild("build-2", "Version 2 is here", apk)
            val before = System.currentTimeMillis()

            assertEquals(WorkInfo.State.SUCCEEDED, run(UpdateAppWorker::class.java))
            val file = app.storage.resolve("apks/build-2.apk")
            assertArrayEquals(apk, file.readBytes())
            assertEquals("build-2", prefs().getString("NEW_BUILD_UUID", null))
            assertEquals("build-2.apk", prefs().getString("NEW_BUILD_APK", null))
            assertEquals("Version 2 is here", prefs().getString("NEW_BUILD_MSG", null))
            assertTrue(prefs().getLong("NEW_BUILD_LAST_TS", -1) >= before)
            assertEquals("install -r -d -g ${file.absolutePath}", pmLog.readText().trim())
            PlayerFixture.standardContent()
            val player = PlayerFixture.startPlayer().get()
            assertEquals(View.VISIBLE, player.findViewById<View>(R.id.newVersionLayout).visibility)
            assertEquals("Version 2 is here", player.findViewById<TextView>(R.id.newVersionAvailableTextView).text)

            // within NEW_BUILD_APK_TTL the build is not fetched again; the installed build never is
            run(UpdateAppWorker::class.java)
            server.setActiveBuild(getBuildUUID(app), null, apk)
            run(UpdateAppWorker::class.java)
            assertEquals(1, server.received("GET", ".apk").size)
        } finally {
            server.stop()
        }
    }

    @Test
    fun cleanupWorkerKeepsOnlyRecentLogsCompleteContentAndFreshResources() {
        val name = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH")
        val logs = File(Log.getLogDir()).apply { mkdirs() }
        val oldLog = logs.resolve(LocalDateTime.now().minusDays(6).format(name)).apply { writeText("x") }
        val recentLog = logs.resolve(LocalDateTime.now().minusDays(4).format(name)).apply { writeText("x") }

        val content = app.storage.resolve("content").apply { mkdirs() }
        val failed = content.resolve("main.tsv").apply { writeText("x") }
        val complete = content.resolve("side.tsv").apply { writeText("x") }
        content.resolve("side.moddate").writeText("Mon, 01 Jan 2024 00:00:00 GMT")

        val day = 24 * 3600 * 1000L
        val resources = app.storage.resolve("resources").apply { mkdirs() }
        fun resource(name: String, age: Long?) = resources.resolve("$name.png").apply {
            writeText("x")
            if (age != null) resources.resolve("$name.timestamp").writeText((System.currentTimeMillis() - age).toString())
        }
        val old = resource("old", 16 * day)
        val fresh = resource("fresh", 14 * day)
        val untracked = resource("untracked", null)

        assertEquals(WorkInfo.State.SUCCEEDED, run(CleanupAppWorker::class.java))
        listOf(oldLog, failed, old, resources.resolve("old.timestamp"), untracked).forEach { assertFalse(it.name, it.exists()) }
        listOf(recentLog, complete, fresh, resources.resolve("fresh.timestamp")).forEach { assertTrue(it.name, it.exists()) }
    }
}
