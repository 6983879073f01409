/*
 * Asks for permission to draw over other apps on Android Q and later, and closes itself once the
 * permission holds or is not needed. onCreate binds BackgroundService, starts a loop that pings it
 * every PING_DELAY while bound, then checks the permission. If the permission is missing, a result
 * callback is registered so that allowAction can open the system overlay settings. skipAction
 * closes the screen without asking. The connection callbacks set service and bound, which the ping
 * loop reads, and onDestroy unbinds.
 */
package com.sybetra.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sybetra.android.ui.player.PlayerActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PermissionActivity : AppCompatActivity() {

    /**
     * Assigned only when the permission is missing at creation, which is the case where
     * allowAction launches it.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)

        this.bindService(
            Intent(this,BackgroundService::class.java)
            ,connection
            , Context.BIND_AUTO_CREATE
        )

        // Keep pinging the bound service while this screen is shown
        lifecycleScope.launch {
            this@PermissionActivity
                .repeatOnLifecycle(Lifecycle.State.CREATED){
                    while(true){
                        // service is lateinit and set only in onServiceConnected, so this check
                        // keeps the loop from reading it before the connection exists.
                        if(bound){
                            service.ping()
                        }
                        delay(BackgroundService.PING_DELAY)
                    }
                }
        }

        //Check for alert window permission
        checkAlertWindowPermission()
    }

    override fun onDestroy() {
        // Releases the binding made in onCreate before the activity is torn down.
        unbindService(connection)
        super.onDestroy()
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    override fun onResume() {
        super.onResume()
    }

    lateinit var service: BackgroundService
    var bound: Boolean = false
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, connectedService: IBinder) {
            // Cast the IBinder to get the BackgroundService instance.
            val binder = connectedService as BackgroundService.LocalBinder
            // Assigned before bound is set, so the ping loop never sees bound true while service
            // is still uninitialized.
            service = binder.getService()
            bound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // The ping loop skips pings until a new connection sets bound back to true.
            bound = false
        }
    }

    ///Actions
    fun skipAction(view: View){
        // Records the skip in PlayerActivity's shared flag before closing.
        PlayerActivity.skipPermission = true
        finish()
    }

    fun allowAction(view: View){
        // The package: URI points the settings screen at this app's own entry.
        resultLauncher.launch(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName)
            )
        )
    }

    private fun checkAlertWindowPermission(){
        // Below Q no request is made and the screen closes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(!Settings.canDrawOverlays(this)){
                //Open the new activity
                resultLauncher = registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ){
                    // The callback ignores the returned result and checks the permission again; if
                    // it is still denied, this screen stays open for another try or a skip.
                    if(Settings.canDrawOverlays(this)){
                        finish()
                    }
                }

            }
            else{
                //Move on becuase permission was granted when checking
                finish()
            }
        }
        else{
            //Move on recuase permission does not need to be asked
            finish()
        }
    }

}
