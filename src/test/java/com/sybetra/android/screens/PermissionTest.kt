package com.sybetra.android.screens

import android.app.Activity
import android.net.Uri
import android.view.View
import android.provider.Settings
import com.sybetra.android.PermissionActivity
import com.sybetra.android.R
import com.sybetra.android.ui.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    /**
     * The service is created but not started. tearDown destroys it and cancels
     * BackgroundService.job.
     */
    private val service = Screens.service(start = false)

    @After
    fun tearDown() = Screens.stop(service, null)

    @Test
    fun allowOpensOverlaySettingsAndSkipCloses() {
        // skipPermission is static and lasts across tests, so it is reset here. Only the skip
        // click may set it.
        PlayerActivity.skipPermission = false
        ShadowSettings.setCanDrawOverlays(false)
        val asking = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        assertFalse(asking.isFinishing)

        asking.findViewById<View>(R.id.permission_allow).performClick()
        // The intent is started for a result, so its answer is delivered through receiveResult.
        val settings = shadowOf(asking).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals(Uri.parse("package:" + asking.packageName), settings.data)
        // the user grants it and comes back
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(asking).receiveResult(settings, Activity.RESULT_OK, null)
        assertTrue(asking.isFinishing)

        // Overlays are denied again, so a new activity stays open to ask.
        ShadowSettings.setCanDrawOverlays(false)
        val skipping = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        skipping.findViewById<View>(R.id.permission_skip).performClick()
        assertTrue(PlayerActivity.skipPermission)
        assertTrue(skipping.isFinishing)
    }
}
