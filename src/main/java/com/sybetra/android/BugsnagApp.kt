/*
 * Sets up the application process: starts Bugsnag in the production stage, then sets its user,
 * turns on file logging and enables emoji support.
 */
package com.sybetra.android

import android.app.Application

import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.sybetra.android.util.Log

class BugsnagApp: Application() {

    override fun onCreate() {
        super.onCreate()
        val config = Configuration.load(this@BugsnagApp).apply {
            releaseStage = "production"
        }
        Bugsnag.start(this@BugsnagApp, config)

        // This call must follow Bugsnag.start, because setBugsnagUser returns early until Bugsnag
        // is started.
        setBugsnagUser(com.sybetra.android.getToken(this), null)
        Log.setLogToFile(this@BugsnagApp, true)

        EmojiCompat.init(BundledEmojiCompatConfig(this@BugsnagApp))
    }

}
