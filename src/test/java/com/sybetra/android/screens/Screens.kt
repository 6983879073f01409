package com.sybetra.android.screens

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.sybetra.android.BackgroundService
import java.io.File
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.StandInServer

/** What the screen tests share: the stand-in server, the bound service and waiting. */
object Screens {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Mode 0 is MODE_PRIVATE. The file name must match the one the app uses.
     */
    val prefs get() = app.getSharedPreferences("scholastic", 0)

    /** The sample content folder of the test resources. */
    val sample: File get() = File(javaClass.getResource("/sample/content.json")!!.toURI()).parentFile!!

    fun server(folder: File = sample): StandInServer = StandInServer.start(folder)

    /** Plays the system's part for BackgroundService: creates it (and starts it) and serves binds. */
    fun service(start: Boolean): ServiceController<BackgroundService> {
        // what the merged manifest's startup provider does on a device
        try {
            // getInstance throws IllegalStateException until WorkManager is initialized, so it is
            // initialized only on the first call.
            WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
        val controller = Robolectric.buildService(BackgroundService::class.java, Intent()).create()
        // This start has flags 0 and start id 1.
        if (start) controller.startCommand(0, 1)
        // Binds to BackgroundService receive this instance's LocalBinder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BackgroundService::class.java), controller.get().LocalBinder()
        )
        return controller
    }

    fun stop(service: ServiceController<BackgroundService>?, server: StandInServer?) {
        service?.destroy()
        // The job belongs to BackgroundService itself rather than to the destroyed instance, so it
        // is cancelled here so it cannot run into the next test.
        BackgroundService.job.cancel()
        server?.stop()
    }

    /** Runs the main looper (moving its clock [stepMs] a step) until [done] holds; network runs on real threads. */
    fun waitFor(what: String, stepMs: Long = 0, done: () -> Boolean) {
        // Up to 1000 rounds of 20 ms real sleep, at least 20 s in all. With stepMs = 100, the
        // looper clock can advance up to 100 s.
        repeat(1000) {
            // With stepMs = 0, only tasks already due are run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
