package com.sybetra.android.player

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.sybetra.android.BackgroundService
import com.sybetra.android.data.model.Content
import com.sybetra.android.ui.player.PlayerActivity
import com.sybetra.android.ui.player.PlayerViewModel
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings

/**
 * Leaves content in the player's storage as BackgroundService would have stored it, and starts the
 * player on it. The content URLs point at a closed loopback port, so every download fails at once
 * and the player uses the stored copies, as it does offline.
 */
object PlayerFixture {
    /** The wall clock when the content was stored; times in the content count from it. */
    var t0 = 0L
    /**
     * Nothing listens on loopback port 1, so every fetch is refused at once.
     */
    private const val URL = "http://127.0.0.1:1/c/"
    private val PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438AAAAQBAYDFKhhdAAAAAElFTkSuQmCC", 0)

    val app: Application get() = ApplicationProvider.getApplicationContext()
    lateinit var service: BackgroundService

    /**
     * This creates the storage directory on first use and replaces any earlier file.
     */
    fun store(name: String, text: String) =
        Content.resolveStorage(app).apply { mkdirs() }.resolve(name).writeText(text)

    /** index.json naming the stored files, plus the given extra fields. */
    fun index(extra: String = "") = store(
        "index.json",
        """{"settings":"${URL}settings.json","main":"${URL}main.tsv","side":"${URL}side.tsv",""" +
            """"feed":"${URL}feed.json","resources":"${URL}resources.json"$extra}"""
    )

    fun settings(mode: String) = store(
        "settings.json",
        """{"deviceName":"Hall TV","districtName":"North","locationName":"School 5","mode":"$mode",""" +
            """"feed":{"fontSize":30,"fontName":"arial","scrollTime":40},"zoneOffset":0}"""
    )

    /** A .tsv schedule: rows of (offset from t0 in seconds, resource id). */
    fun tsv(name: String, vararg rows: Pair<Int, Long>) =
        store(name, rows.joinToString("\n") { "${t0 + it.first * 1000L}\t${it.second}" })

    /**
     * Images 1 (main) and 3 (side), video 2 (not stored yet) with audio, an empty resource 5 and the break 4; main
     * shows image 1 now, side image 3; one feed.
     */
    fun standardContent(mode: String = "LANDSCAPE_TILES", indexExtra: String = "", video: String = "${URL}b.mp4") {
        // t0 is taken first because the schedules, timestamps and stopAt all count from it.
        t0 = System.currentTimeMillis()
        settings(mode)
        index(indexExtra)
        val res = Content.resolveResourceDir(app).apply { mkdirs() }
        listOf("a", "c").forEach {
            res.resolve("$it.png").writeBytes(PNG)
            // Each image gets a .timestamp file holding t0 next to it.
            res.resolve("$it.timestamp").writeText("$t0")
        }
        store(
            "resources.json",
            """[{"id":1,"url":"${URL}a.png"},{"id":2,"url":"$video","audio":{"volume":0.5}},""" +
                """{"id":3,"url":"${URL}c.png"},{"id":5,"url":""},{"id":4,"url":"${URL}c.png",""" +
                """"breaktime":{"text":"Lunch","fgColor":"#FFFFFF","bgColor":"#2E7D32","stopAt":${t0 + 3725_000}}}]"""
        )
        // One row a minute before t0 makes a resource current at start, and a later row switches
        // at +1 h.
        tsv("main.tsv", -60 to 1L, 3600 to 1L)
        tsv("side.tsv", -60 to 3L, 3600 to 3L)
        // Only feed 1 belongs to the period, so the ticker shows it alone and feed 2 never
        // appears.
        store("feed.json", """{"feeds":[{"id":1,"text":"Welcome back"},{"id":2,"text":"Old news"}],""" +
            """"periods":[{"items":[1],"start":null,"stop":null}]}""")
    }

    /** Starts the player with a stored login and a bindable BackgroundService. */
    fun startPlayer(): ActivityController<PlayerActivity> {
        // commit() puts the token on disk before the activity starts.
        app.getSharedPreferences("scholastic", Context.MODE_PRIVATE).edit().putString("auth_token", "tok").commit()
        ShadowSettings.setCanDrawOverlays(true)
        service = Robolectric.buildService(BackgroundService::class.java).get()
        // Binding returns this service's binder, so tests inspect the same instance the player
        // uses.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BackgroundService::class.java), service.LocalBinder()
        )
        return Robolectric.buildActivity(PlayerActivity::class.java).setup()
    }

    fun model(activity: PlayerActivity) = ViewModelProvider(activity)[PlayerViewModel::class.java]

    /**
     * Runs the main looper until [done] holds, while content loads on IO threads. The player's
     * schedules read the wall clock and wait on the main looper, so the looper's clock follows the
     * wall clock here (never ahead of it).
     */
    fun waitFor(what: String, done: () -> Boolean) {
        var last = System.currentTimeMillis()
        // 600 rounds of at least 25 ms each wait at least 15 s before failing.
        repeat(600) {
            val now = System.currentTimeMillis()
            // Advancing by the real elapsed time keeps the looper from running ahead of the wall
            // clock.
            advance(now - last)
            last = now
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /** Moves the main looper's clock on by [ms], running what falls due. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
