package com.sybetra.android

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.sybetra.android.ui.login.LoginActivity
import com.sybetra.android.util.Log
import java.io.File

class BackupActivity : AppCompatActivity() {

    private val logView: TextView by lazy {
        TextView(this)
    }

    private lateinit var exoView: PlayerView

    private fun gotoLogin(){
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.land_layout)

        val model: ContentRequestModel by viewModels()

        val layout = findViewById<RelativeLayout>(R.id.relativeLayout)
        val mainImageView = ImageView(this)
        mainImageView.adjustViewBounds = true
        mainImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        mainImageView.layoutParams = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layout.addView(mainImageView)

        val sideImageView = ImageView(this)
        sideImageView.adjustViewBounds = true
        sideImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        layout.addView(sideImageView)

        val videoView = VideoView(this)
        videoView.layoutParams = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Returning true marks the error as handled, so VideoView does not show its own error
        // dialog.
        videoView.setOnErrorListener {mp, what, extra ->
            Log.v("MMM", mp.toString())
            Log.v("MMM", what.toString())
            Log.v("MMM", extra.toString())
            true
        }
        val tv = TextView(this)
        layout.addView(tv, 300, 100)

        logView.text = "running "

        // The log overlay is sized to a fixed 1920x1080 regardless of screen size.
        layout.addView(logView, 1920, 1080)

        exoView = PlayerView(this)

        model.data.observe(this) { data ->

            if (data.fullscreen) {
                // The non-null assertion holds because both views were given RelativeLayout params
                // before being observed.
                var params = mainImageView.layoutParams!!
                params.height = LayoutParams.MATCH_PARENT
                params.width = LayoutParams.MATCH_PARENT
                mainImageView.layoutParams = params

                params = videoView.layoutParams!!
                params.height = LayoutParams.MATCH_PARENT
                params.width = LayoutParams.MATCH_PARENT
                videoView.layoutParams = params
            }
            else {
                // set content positions
                var params = mainImageView.layoutParams as RelativeLayout.LayoutParams
                // Margins and sizes come from layout.width/height, so they are zero until the
                // layout has been measured; at 1920 wide the main area starts at 422 and runs
                // 1497 px, to the right edge.
                params.setMargins((layout.width * 0.22).toInt(), 0, 0, 0)
                params.width = (layout.width * 0.78).toInt()
                params.height = (layout.height * 0.78).toInt()
                mainImageView.layoutParams = params

                params = sideImageView.layoutParams as RelativeLayout.LayoutParams
                params.width = (layout.width * 0.22).toInt()
                params.height = (layout.height * 0.78).toInt()
                sideImageView.layoutParams = params

                params = videoView.layoutParams as RelativeLayout.LayoutParams
                params.setMargins((layout.width * 0.22).toInt(), 0, 0, 0)
                params.width = (layout.width * 0.78).toInt()
                params.height = (layout.height * 0.78).toInt()
                videoView.layoutParams = params
            }

            // fetch main and display
            if (data.translation != null){
                val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Each observed update with a translation builds a new player and attaches it to
                // the same PlayerView; the previous player is released.
                exoView.player?.release()
                val player = SimpleExoPlayer.Builder(this).build()
                exoView.player = player
                val mediaItem = MediaItem.fromUri(data.translation.url)
                player.setMediaItem(mediaItem)

                player.playWhenReady = true
                player.prepare()

                // Views are removed or added only after checking parent, because addView on a view
                // that already has a parent throws.
                if(mainImageView.parent != null){
                    layout.removeView(mainImageView)
                }
                if(videoView.parent != null){
                    layout.removeView(videoView)
                }
                if (exoView.parent == null){
                    layout.addView(exoView)
                }
            }
            else if (data.main.isNotEmpty()) {
                // A translation shown before is stopped and its view taken away.
                exoView.player?.release()
                exoView.player = null
                if (exoView.parent != null) {
                    layout.removeView(exoView)
                }
                // Once the main list has run out (no poll has renewed it), the last item stays.
                val url = "https://content.example" + data.main[0].url
                // Only a ".mp4" suffix selects the VideoView; every other URL is treated as an
                // image.
                if(url.endsWith(".mp4")){
                    videoView.setVideoPath(url)
                    videoView.requestFocus()
                    videoView.start()

                    if(mainImageView.parent != null){
                        layout.removeView(mainImageView)
                    }
                    if(videoView.parent == null){
                        layout.addView(videoView)
                    }
                }
                else {
                    val downloadImageTask = DownloadImageTask(mainImageView)
                    downloadImageTask.execute(url)

                    if(mainImageView.parent == null){
                        layout.addView(mainImageView)
                    }
                    if(videoView.parent != null){
                        layout.removeView(videoView)
                    }
                }

                // Main rotation is only rescheduled here, so while a translation is showing no
                // next main item is scheduled.
                model.scheduleNextMain(data.main[0].duration)
            }

            // Side content is optional; an empty list leaves the side image and its schedule
            // untouched.
            if (data.side.isNotEmpty()) {
                val downloadImageTask = DownloadImageTask(sideImageView)
                downloadImageTask.execute("https://content.example" + data.side[0].url)

                model.scheduleNextSide(data.side[0].duration)
            }
        }

        Log.v("PPP", getGrantedPermissions(packageName).toString())

        setAlwaysOn()
    }


    private fun appendNonEmpty(text: CharSequence?) {
        if (!text.isNullOrEmpty()) {
            logView.append("\n")
            logView.append(text)
        }
    }

    /**
     * Returns true only when the process wrote nothing to stderr; output is read before waitFor, so
     * a process that writes more than its pipe buffer holds is not left blocked.
     */
    private fun tryRunAndLog(cmd: String, su: Boolean = false): Boolean {
        var stdOut: String? = null
        var stdErr: String? = null
        return try {
            // With su the command is wrapped in double quotes, so a cmd containing quotes changes
            // how the shell splits it.
            val proc = Runtime.getRuntime().exec(if (su) "su -c \"${cmd}\"" else cmd)

            Log.v("SH", proc.toString())

            stdOut = proc.inputStream.bufferedReader().readText()
            Log.v("SH OUT", stdOut)

            stdErr = proc.errorStream.bufferedReader().readText()
            Log.v("SH ERR", stdErr)

            proc.waitFor()

            // The finally block still runs after this return, appending both streams to the log
            // view.
            return stdErr.isNullOrEmpty()
        } catch (e: Exception) {
            logView.append("\n")
            logView.append(e.message)
            false
        } finally {
            appendNonEmpty(stdErr)
            appendNonEmpty(stdOut)
        }
    }

    /**
     * Returns an empty list if the package lookup fails, including when appPackage is null.
     */
    fun getGrantedPermissions(appPackage: String?): List<String> {
        val granted = ArrayList<String>()
        try {
            val pi = packageManager.getPackageInfo(appPackage!!, PackageManager.GET_PERMISSIONS)
            for (i in pi.requestedPermissions.indices) {
                // requestedPermissionsFlags is parallel to requestedPermissions; the same index
                // gives the grant flag of that permission.
                if (pi.requestedPermissionsFlags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0) {
                    granted.add(pi.requestedPermissions[i])
                }
            }
        } catch (e: Exception) {
        }
        return granted
    }

    /**
     * A missing file is silently ignored and nothing is posted to wsModel.
     */
    private fun installAPK(filename: String, wsModel: WSModel) {
        if (File(filename).exists()) {
            // Readable for the installer, writable only by this app.
            val proc = Runtime.getRuntime().exec(arrayOf("chmod", "644", filename))
            Log.v("UPD", proc.toString())
            proc.waitFor()
            Log.v("UPD ERR", proc.errorStream.bufferedReader().readText())
            Log.v("UPD OUT", proc.inputStream.bufferedReader().readText())

            val command = "pm install -r $filename"
            // The argument array keeps su's "-c" command as one argument; pm install -r replaces
            // the installed package and keeps its data.
            val installProc = Runtime.getRuntime().exec(arrayOf("su", "-c", command))
            installProc.waitFor()
            Log.v("UPD ERR", installProc.errorStream.bufferedReader().readText())
            Log.v("UPD OUT", installProc.inputStream.bufferedReader().readText())

            Log.v("UPD", "RESTART")
            // WSData(true) is posted after the install attempt whatever its output was.
            wsModel.postValue(WSData(true))
        }
    }

    /**
     * The current intent is reused so the new instance starts with the same extras.
     */
    private fun restart(){
        val intent = intent
        finish()
        startActivity(intent)
    }

    private fun getVersion():CharSequence? {
        // Only versionName and versionCode are read.
        val info: PackageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        return info.versionName + " (" + info.versionCode + ")"
    }

    fun reboot() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        pm.reboot("kiosk reboot")
    }




    override fun onDestroy() {
        exoView.player?.release()
        super.onDestroy()
    }

    /**
     * Immersive mode is reapplied whenever focus returns, because the system clears those flags
     * when bars are revealed.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun setAlwaysOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun hideSystemUI() {
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

}
