package com.sybetra.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {

        val serviceIntent = Intent(context, BackgroundService::class.java)

        // The extra carries the build-time choice of whether the service should start in the
        // foreground after boot.
        serviceIntent.putExtra("SCHOLASTIC_AUTOSTART", BuildConfig.START_FOREGROUND_ON_BOOT)

        // startForegroundService obliges the service to call startForeground promptly or the
        // system stops it.
        context.startForegroundService(serviceIntent)

    }
}
