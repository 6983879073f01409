package com.sybetra.android.service

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.sybetra.android.BackgroundService
import com.sybetra.android.BugsnagApp
import java.io.File
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Test support for the service jobs: the app, the stand-in server over a content folder, WorkManager
 * started as the app's startup provider would start it, and device programs (su, pm, getprop) as
 * plain scripts in the PATH entry ".../device-bin" the test JVM is given.
 */
val app: BugsnagApp get() = ApplicationProvider.getApplicationContext()

fun prefs(name: String = "scholastic") = app.getSharedPreferences(name, Context.MODE_PRIVATE)

/** Polls cond while running the main looper; false after timeoutMs. */
fun waitFor(timeoutMs: Long = 20000, cond: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return true
        Thread.sleep(50)
    }
    return cond()
}

/** A content folder holding index.json. */
fun contentFolder(index: String): File =
    File(app.cacheDir, "served").apply { mkdirs(); resolve("index.json").writeText(index) }

/**
 * WorkManager as its startup initializer sets it up at process start (Robolectric creates no
 * providers by itself); the instance of an earlier test in this JVM is dropped first.
 */
fun startWorkManager() {
    listOf("sDelegatedInstance", "sDefaultInstance").forEach {
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
    // Robolectric names its process unlike the application info; WorkManager runs work only in the default one
    WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())
}

/** Writes a device program into the test PATH's device-bin folder. */
fun deviceProgram(name: String, script: String): File {
    val dir = System.getenv("PATH").split(File.pathSeparator).firstOrNull { it.endsWith("/device-bin") }
    assertTrue("test JVM PATH lacks a device-bin entry", dir != null)
    return File(dir!!).apply { mkdirs() }.resolve(name).apply {
        writeText("#!/bin/sh\n$script\n")
        setExecutable(true)
    }
}

/** su as a root shell: "-c cmd" or commands on stdin. */
fun fakeSu() = deviceProgram("su", "if [ \"\$1\" = -c ]; then exec sh -c \"\$2\"; fi\nexec sh")

/** Calls a private member of the service the way its loop does. */
fun BackgroundService.private(name: String, vararg args: Any?): Any? {
    val f = BackgroundService::class.declaredFunctions.first { it.name == name }.apply { isAccessible = true }
    return runBlocking { f.callSuspend(this@private, *args) }
}
