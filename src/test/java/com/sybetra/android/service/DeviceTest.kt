package com.sybetra.android.service

import androidx.emoji2.text.EmojiCompat
import com.bugsnag.android.Bugsnag
import com.sybetra.android.RootInstaller
import com.sybetra.android.storage
import com.sybetra.android.util.Log
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    @Test
    fun appStartStartsBugsnagFileLogAndEmoji() {
        // The test application's start already ran these initialisations.
        assertTrue(Bugsnag.isStarted())
        assertTrue(EmojiCompat.isConfigured())
        Log.i("APP START", "hello from the test")
        val file = app.storage.resolve("log").resolve(Log.currentFileName.toString())
        // The log file is written asynchronously, hence the wait.
        assertTrue(waitFor { file.exists() && file.readText().contains("I/APP START: hello from the test") })
    }

    @Test
    fun rootInstallerRunsPmInRootShellAndReadsFailure() {
        fakeSu()
        val pmLog = File(app.cacheDir, "pm.log")
        // The fake pm records its arguments one line per call and reports a failure on stderr when
        // they contain "bad".
        deviceProgram("pm", """echo "${'$'}@" >> ${pmLog.absolutePath}
case "${'$'}*" in *bad*) echo "Failure [INSTALL_FAILED_INVALID_APK]" >&2;; esac""")

        // The space and the quote in the path reach pm unchanged.
        assertTrue(RootInstaller.install("/data/it's new.apk"))
        assertFalse(RootInstaller.install("/data/bad.apk"))
        // Each install passes -r -d -g before the path.
        assertEquals(listOf("install -r -d -g /data/it's new.apk", "install -r -d -g /data/bad.apk"), pmLog.readLines())
    }
}
