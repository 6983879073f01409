package com.sybetra.android.service

import android.content.Intent
import com.sybetra.android.BackgroundService
import com.sybetra.android.getIdentityToPost
import com.sybetra.android.getSerialNoToPost
import com.sybetra.android.handleIdentityIntent
import com.sybetra.android.storage
import com.sybetra.android.trySerialNo
import com.sybetra.android.ui.player.PlayerActivity
import com.sybetra.android.ui.splash.SplashActivity
import com.sybetra.android.util.Log
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ServiceJobsTest {
    private lateinit var server: StandInServer
    private var controller: ServiceController<BackgroundService>? = null
    private val content get() = app.storage.resolve("content")

    private val listener = object : BackgroundService.IUpdateAndStatusRequestListener {
        @Volatile var updates = 0
        @Volatile var clears = 0
        @Volatile var manualOff = 0
        override fun onUpdate() { updates++ }
        override fun onClearContentCommand() { clears++ }
        override fun onForegroundOffInManualMode() { manualOff++ }
    }

    @Before
    fun setUp() {
        server = StandInServer.start(contentFolder("""{"foreground":{"force":true}}"""))
        server.link("AUTH")
        startWorkManager()
        BackgroundService.job = Job()
    }

    @After
    fun tearDown() {
        controller?.destroy()
        BackgroundService.job.cancel()
        runCatching { server.stop() }
    }

    /** Created (and with startIntent started) the way Android does it, with the test listener. */
    private fun service(startIntent: Intent? = null): BackgroundService {
        val c = Robolectric.buildService(BackgroundService::class.java, startIntent).create()
        controller = c
        c.get().addListener(listener)
        if (startIntent != null) c.startCommand(0, 1)
        return c.get()
    }

    private fun fetch(service: BackgroundService) {
        val done = AtomicBoolean()
        service.forceContentUpdate { done.set(true) }
        assertTrue(waitFor { done.get() })
    }

    @Test
    fun bootStartsServiceWhichOpensSplash() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(waitFor { shadowOf(app).peekNextStartedService() != null })
        val started = shadowOf(app).nextStartedService
        assertEquals(BackgroundService::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("SCHOLASTIC_AUTOSTART", false))

        service(started)
        assertTrue(waitFor { shadowOf(app).nextStartedActivity?.component?.className == SplashActivity::class.java.name })
    }

    @Test
    fun loopFetchesIndexAndPopsUpForcedPlayer() {
        prefs().edit().putString("auth_token", "AUTH").commit()
        service(Intent())
        assertTrue(waitFor { listener.updates == 1 })
        assertTrue(content.resolve("index.json").readText().contains("force"))
        assertTrue(waitFor {
            shadowOf(app).nextStartedActivity?.let {
                it.component?.className == PlayerActivity::class.java.name && it.getBooleanExtra("FORCE_FOREGROUND", false)
            } == true
        })
        // a destroyed service ends its loop
        controller!!.destroy()
        controller = null
        assertTrue(BackgroundService.job.isCancelled)
    }

    @Test
    fun readyContentPromotesLoginToken() {
        server.link("LOGIN")
        prefs().edit().putString("login_token", "LOGIN").commit()
        handleIdentityIntent(app, Intent().putExtra("MY_ID", "panel-7"))
        app.getSharedPreferences("hardware_id", 0).edit().putBoolean("IS_UPLOADED", true).commit()
        val service = service()
        fetch(service)
        assertEquals("LOGIN", prefs().getString("auth_token", null))
        assertFalse(prefs().contains("login_token"))
        assertEquals(1, listener.updates)
        assertNotNull(getIdentityToPost(app)) // marked for upload again under the new token
    }

    @Test
    fun unauthorizedClearsContentOnlyForAuthToken() {
        val service = service()
        content.mkdirs()
        listOf("index.json", "main.tsv", "side.tsv").forEach { content.resolve(it).writeText("old") }
        listOf("index", "main", "side").forEach { content.resolve("$it.moddate").writeText("Mon, 01 Jan 2024 00:00:00 GMT") } // complete: the cleanup run at service start keeps them

        prefs().edit().putString("login_token", "UNLINKED").commit()
        fetch(service)
        assertEquals("UNLINKED", prefs().getString("login_token", null))
        assertTrue(content.resolve("index.json").exists())
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "com.sybetra.LOGIN_REQUIRED" })

        prefs().edit().putString("auth_token", "REVOKED").commit()
        fetch(service)
        assertFalse(prefs().contains("auth_token"))
        assertTrue(listOf("index.json", "main.tsv", "side.tsv").none { content.resolve(it).exists() })
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.sybetra.LOGIN_REQUIRED" })
        assertEquals(0, listener.updates)
    }

    @Test
    fun unchangedOrUnreachableIndexKeepsLastContent() {
        prefs().edit().putString("auth_token", "AUTH").commit()
        val service = service()
        fetch(service)
        assertEquals(1, listener.updates)
        assertEquals(true, service.private("isAppShouldBeRunning"))

        fetch(service)
        val asked = server.received("GET", "/AUTH").last().headers().getFirst("If-Modified-Since")
        assertEquals(content.resolve("index.moddate").readText(), asked)

        server.stop()
        fetch(service)
        assertEquals(1, listener.updates) // 304 and no reply: no new index
        assertEquals(true, service.private("isAppShouldBeRunning")) // forced foreground kept
        assertTrue(content.resolve("index.json").exists())
    }

    private fun index(service: BackgroundService, json: String) {
        content.mkdirs()
        content.resolve("index.json").writeText(json)
        content.resolve("index.moddate").writeText("Mon, 01 Jan 2024 00:00:00 GMT") // complete, so cleanup keeps it
        service.private("parseContent")
    }

    @Test
    fun popUpPeriodAndForceRules() {
        val service = service()
        val now = System.currentTimeMillis()
        val period = """{"foreground":{"periods":[{"start":${now - 1000},"stop":${now + 60000}}]}}"""
        index(service, """{"foreground":{"periods":[{"start":${now + 60000},"stop":${now + 120000}}]}}""")
        assertEquals(false, service.private("isAppShouldBeRunning"))
        index(service, period)
        assertEquals(true, service.private("isAppShouldBeRunning"))

        // a force that popped the app up tells listeners when it ends in manual mode
        index(service, """{"foreground":{"force":true}}""")
        assertEquals(true, service.private("isAppShouldBeRunning"))
        index(service, """{"foreground":{"force":false,"manual":true}}""")
        assertEquals(1, listener.manualOff)

        service.ping() // a ping inside the period stops further pop-ups in it
        index(service, period)
        assertEquals(false, service.private("isAppShouldBeRunning"))
        index(service, """{"foreground":{"force":true}}""") // the app was already showing
        index(service, """{"foreground":{"force":false,"manual":true}}""")
        assertEquals(1, listener.manualOff)

        index(service, """{"foreground":{"force":true}}""")
        service.pause() // a pause wins over a force
        assertEquals(false, service.private("isAppShouldBeRunning"))
    }

    @Test
    fun statusReportCarriesDeviceDataAndRunsCommands() {
        prefs().edit().putString("auth_token", "AUTH").commit()
        fakeSu()
        deviceProgram("getprop", "[ \"\$1\" = ro.serialno ] && echo SN-42")
        trySerialNo(app)
        handleIdentityIntent(app, Intent().putExtra("MY_ID", "panel-7"))
        File(Log.getLogDir()).apply { mkdirs() }.resolve("2024-01-01_00").writeText("old-log-line")
        val touched = File(app.cacheDir, "touched")
        server.nextStatus(true, true, "touch ${touched.absolutePath}")

        val service = service()
        service.private("postStatus")

        val body = server.statuses().single()
        listOf("\"serialNo\":\"SN-42\"", "panel-7", "\"buildName\":\"3.0.16\"", "\"buildUUID\":\"").forEach {
            assertTrue(it, body.contains(it))
        }
        assertTrue(String(server.logs().single()).contains("old-log-line"))
        assertEquals(1, listener.clears)
        assertTrue(touched.exists())
        assertNull(getSerialNoToPost(app))
        assertNull(getIdentityToPost(app))
    }

    @Test
    fun serialAndIdentityStayToPostWithoutOkReply() {
        prefs().edit().putString("auth_token", "UNKNOWN").commit()
        app.getSharedPreferences("hardware_id", 0).edit().putString("SERIAL_NO", "SN-1").commit()
        handleIdentityIntent(app, Intent().putExtra("MY_ID", "panel-8"))

        service().private("postStatus")
        assertTrue(server.statuses().single().contains("SN-1"))
        assertEquals("SN-1", getSerialNoToPost(app))
        assertTrue(getIdentityToPost(app)!!.contains("panel-8"))
        assertEquals(0, listener.clears)
    }
}
