package com.sybetra.android.screens

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.sybetra.android.R
import com.sybetra.android.screens.Screens.prefs
import com.sybetra.android.screens.Screens.waitFor
import com.sybetra.android.ui.login.LoginActivity
import com.sybetra.android.ui.player.PlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: StandInServer
    private lateinit var login: LoginActivity
    /**
     * These getters look the views up on every use, so they always follow the current activity.
     */
    private val name get() = login.findViewById<EditText>(R.id.device_name)
    private val password get() = login.findViewById<EditText>(R.id.password)
    private val button get() = login.findViewById<Button>(R.id.login)

    @Before
    fun setUp() {
        server = Screens.server()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun type(deviceName: String, pass: String) {
        name.setText(deviceName)
        password.setText(pass)
    }

    @Test
    fun formShowsErrorsOnceBothFieldsWereFilled() {
        // With the password still empty, no error is shown yet, but the button stays disabled.
        type("Hall TV", "")
        assertNull(name.error)
        assertNull(password.error)
        assertFalse(button.isEnabled)

        type("Hall TV", "secret")
        assertTrue(button.isEnabled)

        // Once both fields have held text, clearing the name reports it.
        type("", "secret")
        assertEquals(login.getString(R.string.invalid_device_name), name.error.toString())
        assertNull(password.error)
        assertFalse(button.isEnabled)

        // only the first failing field is reported
        type(" ", " ")
        assertEquals(login.getString(R.string.invalid_device_name), name.error.toString())
        assertNull(password.error)

        // A blank password is rejected as well.
        type("Hall TV", " ")
        assertNull(name.error)
        assertEquals(login.getString(R.string.invalid_password), password.error.toString())
        assertFalse(button.isEnabled)
    }

    @Test
    fun loginStoresAuthTokenAndGoesToPlayer() {
        type("Hall TV", "wrong")
        button.performClick()
        // The loading view shows as soon as the button is clicked, before the server answers.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.loading).visibility)
        waitFor("refusal", stepMs = 100) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
        // A refused login stores no token and keeps the form open.
        assertFalse(prefs.contains("auth_token"))
        assertFalse(login.isFinishing)

        type("Hall TV", "secret")
        button.performClick()
        waitFor("login", stepMs = 100) { login.isFinishing }
        // The !! fails the test if the successful login stored no token.
        val token = prefs.getString("auth_token", null)!!
        // the device name reached the server for the token it handed out
        assertEquals("Hall TV", server.deviceName(token))
        assertEquals(PlayerActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
