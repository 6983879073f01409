package com.sybetra.android.screens

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sybetra.android.R
import com.sybetra.android.screens.Screens.prefs
import com.sybetra.android.screens.Screens.waitFor
import com.sybetra.android.ui.player.PlayerActivity
import com.sybetra.android.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import com.sybetra.android.BackgroundService
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private var server: StandInServer? = null
    private var service: ServiceController<BackgroundService>? = null

    @After
    fun tearDown() = Screens.stop(service, server)

    @Test
    fun withoutTokenShowsQrCodeOfLoginLink() {
        server = Screens.server()
        // The service is started before the splash screen, which binds to it.
        service = Screens.service(start = true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val qr = splash.findViewById<ImageView>(R.id.qrcode)
        // The QR code appears only after the login token has come from the server.
        waitFor("QR code") { qr.drawable != null }
        val bitmap = (qr.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // drawn white on transparent: inverted for the reader
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels).invert()
        // The decoded QR text is the login link.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text

        // Exactly one token is issued, and it is kept as login_token.
        val token = server!!.issuedTokens().single()
        assertEquals(token, prefs.getString("login_token", null))
        assertEquals("https://app.learning-portal.example/link/$token", link)
    }

    @Test
    fun withAuthTokenGoesToPlayer() {
        // The server treats "tok" as already linked.
        server = Screens.server().apply { link("tok") }
        // commit writes synchronously, so the token is stored before the splash screen reads it.
        prefs.edit().putString("auth_token", "tok").commit()
        service = Screens.service(start = true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        waitFor("player start") { splash.isFinishing }
        assertEquals(PlayerActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // With an auth token present, no login token is requested.
        assertTrue(server!!.issuedTokens().isEmpty())
    }
}
