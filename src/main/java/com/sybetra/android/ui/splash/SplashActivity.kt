/*
 * Shows a splash screen while the background service connects, then either opens the player or
 * shows a QR login code. onCreate starts the service, and onStart binds to it. A coroutine that
 * runs only while the activity is resumed polls every 300 ms on the IO dispatcher until `bound` is
 * true. It then swaps the logo for a spinner on the main thread and polls until the service
 * reports a token. If no initial token is configured, initLogin either goes straight to
 * PlayerActivity or shows the QR code from LoginViewModel's loginLink. Separately, any update
 * reported by the service through contentUpdateListener opens PlayerActivity. That listener is
 * registered on connect and resume, and removed on pause and disconnect.
 */
package com.sybetra.android.ui.splash

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed

import com.google.zxing.WriterException
import com.sybetra.android.BackgroundService
import com.sybetra.android.Constants
import com.sybetra.android.R
import com.sybetra.android.RootInstaller
import com.sybetra.android.handleIdentityIntent
import com.sybetra.android.ui.login.LoginViewModel
import com.sybetra.android.ui.login.LoginViewModelFactory
import com.sybetra.android.ui.player.PlayerActivity
import com.sybetra.android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {

    /**
     * Assigned only in loginWithQrCode, so it exists only on the path where no stored token was
     * found.
     */
    private lateinit var loginViewModel: LoginViewModel

    lateinit var service: BackgroundService
    /**
     * Set only in the connection callbacks and onStop; the onCreate coroutine reads it from the IO
     * dispatcher to learn when `service` is assigned.
     */
    var bound = false
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, connectedService: IBinder) {
            // The cast only succeeds if the service's onBind returns its LocalBinder.
            val binder = connectedService as BackgroundService.LocalBinder
            service = binder.getService()
            // The connection can complete after onResume has already run with `bound` false, so
            // the listener is also registered here.
            service.addListener(contentUpdateListener)
            bound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            service.removeListener(contentUpdateListener)
            bound = false
        }
    }

    private val contentUpdateListener = object: BackgroundService.IUpdateListener {
        override fun onUpdate() {
            // proceedIfContentLoaded checks nothing, so every update from the service leaves the
            // splash screen.
            proceedIfContentLoaded()
        }
    }

    override fun onStart() {
        super.onStart()

        Intent(this, BackgroundService::class.java).also { intent ->
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        Log.d("SPLASH", "start")
    }

    override fun onStop() {
        super.onStop()
        // A normal unbind does not trigger onServiceDisconnected, so `bound` is reset by hand to
        // keep onPause and onResume from touching the service.
        unbindService(connection)
        bound = false

        Log.d("SPLASH", "stop")
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing PlayerActivity instead of stacking a new one,
     * and finish drops the splash from the back stack.
     */
    fun proceedIfContentLoaded() {
            Log.d("SPLASH", "proceed")
            val intent = Intent(this, PlayerActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            finish()
    }

    private lateinit var loader: ImageView
    private lateinit var qrImage: ImageView
    private fun checkKM() {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        Log.d("KEYGUARD", keyguardManager.toString())
        Log.d("KEYGUARD", "device locked ${keyguardManager.isDeviceLocked}")
        Log.d("KEYGUARD", "keyguard locked ${keyguardManager.isKeyguardLocked}")
        Log.d("KEYGUARD", "keyguard secure ${keyguardManager.isKeyguardSecure}")
    }

    override fun onResume() {
        Log.d("SPLASH", "resume")

        // Before the connection exists, registration is left to onServiceConnected.
        if (bound) service.addListener(contentUpdateListener)
        super.onResume()
    }

    override fun onPause() {
        Log.d("SPLASH", "pause")

        if (bound) service.removeListener(contentUpdateListener)
        super.onPause()
    }

    /**
     * Identity intents can also arrive while this activity already exists.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIdentityIntent(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("SPLASH", "create")

        handleIdentityIntent(this, intent)

        // Starting the service, not only binding to it, keeps it running after the unbind in
        // onStop.
        startService(Intent(this, BackgroundService::class.java))

        setContentView(R.layout.activity_splash)
        loader = findViewById(R.id.splash_loader)
        qrImage = findViewById(R.id.qrcode)

        lifecycleScope.launch {
            // whenResumed suspends the block whenever the activity leaves the resumed state and
            // continues on return.
            whenResumed {

                withContext(Dispatchers.IO) {
                    // wait until the background service is bound
                    while (!bound) delay(300)
                    // View animations must start on the main thread.
                    withContext(Dispatchers.Main) {
                        startActiveAnimation()
                    }

                    // wait until the service reports a token
                    while (!service.hasToken) delay(300)
                    // With an initial token configured, the block ends here, and leaving the
                    // screen depends on contentUpdateListener.
                    if (Constants.INIT_TOKEN == null) {
                        initLogin()
                    }
                }
            }
        }
    }

    private fun startActiveAnimation() {
        // fade out the logo
        val logo: ImageView? = findViewById(R.id.splash_logo)
        logo?.also {
            // The end action removes the faded logo from layout after 300 ms.
            it.animate().alpha(0f).withEndAction {
                it.visibility = View.GONE
            }.setDuration(300).start()
        }

        // fade in the loader spinner
        val spinnerAnimationDuration = 300L
        // Alpha is zeroed before the view becomes visible, so the spinner does not flash at full
        // opacity.
        loader.alpha = 0f
        loader.visibility = View.VISIBLE
        loader.animate().alpha(1f)
            .setDuration(spinnerAnimationDuration)
            .start()

        val spinnerAnimation = loader.drawable
        // Only an AnimatedVectorDrawable spins; any other drawable stays static.
        if (spinnerAnimation is AnimatedVectorDrawable) {
            spinnerAnimation.start()
        }
    }

    private suspend fun initLogin() {
        val token = com.sybetra.android.getToken(this)

        Log.v("SPLASH TOKEN", "init")
        // A token of only whitespace counts as missing.
        if (token.isNotEmpty() && !token.isBlank()) {
            proceedIfContentLoaded()
        } else {
            withContext(Dispatchers.Main) {
                loginWithQrCode()
            }
        }
    }

    private fun loginWithQrCode() {
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory(this))
            .get(LoginViewModel::class.java)
        // The reveal runs only while the spinner is visible. Once the 400 ms fade ends the loader
        // is GONE, so later links only redraw the code.
        loginViewModel.loginLink.observe(this, Observer { loginLink ->
            setQrCode(loginLink)
            if (loader.visibility == View.VISIBLE) {
                loader.animate().alpha(0f)
                    .withEndAction {
                        loader.visibility = View.GONE
                    }
                    .setDuration(400)
                    .start()
                startQrCodeAnimation()
            }
        })
    }

    private fun startQrCodeAnimation() {
        val imageBrand: ImageView = findViewById(R.id.image_brand)
        val imageQr: ImageView = findViewById(R.id.image_qr_connect)

        //reveal movement to signal Qrcode generation
        val animDuration = 750L
        qrImage.visibility = View.VISIBLE
        qrImage.alpha = 0f

        // Example: x = 100 and width = 500 give a shift of 600, which places the left edge at
        // -500, fully off the left side, before xBy slides it back.
        val qrcodeShiftX = qrImage.width.toFloat() + qrImage.x
        qrImage.translationX -= qrcodeShiftX
        qrImage.animate().alpha(1f).xBy(qrcodeShiftX).setDuration(animDuration).start()

        // move brand logo offscreen up and right and into position
        imageBrand.visibility = View.VISIBLE
        imageBrand.alpha = 0f
        val imageBrandShiftY = imageBrand.height + imageBrand.y
        // This is the gap from the brand's right edge to the parent's right edge plus its end
        // margin. Example: parent 1080, x 800, width 200, margin 16 gives 96. The parent measured
        // is imageQr's.
        val imageBrandShiftX = ((imageQr.parent as View).width - imageBrand.x - imageBrand.width) +
                imageBrand.layoutParams.run { if (this is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(this) else 0 }
        imageBrand.translationY -= imageBrandShiftY
        imageBrand.translationX += imageBrandShiftX
        imageBrand.animate().alpha(1f).xBy(-imageBrandShiftX).yBy(imageBrandShiftY).setDuration(animDuration).start()

        // move the QR connect image off screen (down) and into position
        imageQr.visibility = View.VISIBLE
        imageQr.alpha = 0f
        // Pushing by parent height minus y puts the image's top edge at the parent's bottom edge
        // before it rises back.
        val imageQrShiftY = (imageQr.parent as View).height - imageQr.y
        imageQr.translationY += imageQrShiftY
        imageQr.animate().alpha(1f).yBy(-imageQrShiftY).setDuration(animDuration).start()
    }

    private fun setQrCode(link: String) {
        Log.v("LOGIN QRCODE", link)

        // 768 is the dimension passed to the encoder for the bitmap. Modules are drawn white on a
        // transparent background.
        val qrgEncoder = QRGEncoder(link, null, QRGContents.Type.TEXT, 768)
        qrgEncoder.setColorBlack(Color.WHITE)
        qrgEncoder.setColorWhite(Color.TRANSPARENT)
        try {
            val bitmap = qrgEncoder.getBitmap()
            qrImage.setImageBitmap(bitmap)
        } catch (e: WriterException) {
            Log.v("QRCODE", e.toString())
        }
    }

    /**
     * Sets the app's permissions through the root installer
     */
    private fun tryRootPermissions() {
        RootInstaller.setPermissions()
    }
}
