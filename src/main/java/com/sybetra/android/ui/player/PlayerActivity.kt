/*
 * Runs the full-screen player screen: it starts and binds BackgroundService, observes
 * PlayerViewModel LiveData, and draws what it publishes. The main tile goes into a ViewAnimator as
 * video (ExoPlayer) or image (Coil); the screen also shows a left tile, clock, weather, a
 * scrolling feed and a loader. The service reaches the screen through contentUpdateListener, which
 * asks the view model to refresh or clear, and the bound flag guards every call into the service.
 * onStart registers receivers, binds and re-posts the main tile; onStop releases the player and
 * undoes each registration. A key press or touch shows a button menu that hides after 7 seconds
 * without input, and a preference listener offers to install a downloaded APK.
 */
package com.sybetra.android.ui.player

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.teseo.studios.autoscrollcontent.AutoScrollContent
import com.sybetra.android.BackgroundService
import com.sybetra.android.PermissionActivity
import com.sybetra.android.R
import com.sybetra.android.clearNewDownloadedVersionInfo
import com.sybetra.android.getBuildUUID
import com.sybetra.android.getIpAddress
import com.sybetra.android.getStorage
import com.sybetra.android.getToken
import com.sybetra.android.setBugsnagUser
import com.sybetra.android.ui.login.LoginActivity
import com.sybetra.android.util.Log
import java.math.BigInteger
import java.net.URL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each receiver, binding and preference listener registered in onStart is removed in onStop, so
 * the two methods must change together. The ExoPlayer is released in onStop and rebuilt lazily
 * when the next video tile is drawn.
 */
class PlayerActivity : AppCompatActivity() {
    /**
     * Only valid while bound is true; every use in this class is guarded by bound except
     * onServiceDisconnected.
     */
    lateinit var service: BackgroundService
    /**
     * Set true only at the end of onServiceConnected, and set false in onStop and
     * onServiceDisconnected; each call into service outside the connection callback checks it
     * first.
     */
    var bound = false

    private lateinit var shadow: View
    private lateinit var mainView: ViewAnimator
    private lateinit var videoView: StyledPlayerView
    /**
     * Wraps the AutoScrollContent view; the settings observer sets its speed, font size and font
     * name.
     */
    private lateinit var feedView: FeedScrollAdapter

    private lateinit var menuView: View
    private lateinit var pauseBtn: ImageButton
    private lateinit var infoBtn: ImageButton

    /**
     * Overlay opened by the info button; showInfo fills it and hides it again after 5 seconds.
     */
    private lateinit var infoView: View

    private lateinit var buildTextView: TextView
    private lateinit var lanTextView: TextView
    private lateinit var lanRowTextView: TextView
    private lateinit var deviceTextView: TextView
    private lateinit var deviceRowTextView: TextView
    private lateinit var screenTextView: TextView
    private lateinit var screenRowTextView: TextView
    private lateinit var locationTextView: TextView
    private lateinit var locationRowTextView: TextView

    /**
     * Wall-clock millis of the latest key or touch; the hide loop started in showMenu compares
     * against it.
     */
    private var menuShowedAt = 0L

    /**
     * A single lazily built instance, so the fullscreen observer's inequality check finds it
     * already set and skips assigning it again.
     */
    private val fullscreenLayoutParams: ConstraintLayout.LayoutParams by lazy {
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    private var playerField: ExoPlayer? = null
    /**
     * Reading never yields null, because the getter builds a player on demand. Assigning first
     * attaches the new value to videoView, then releases the previous instance; assigning null
     * therefore detaches and frees the player, and the next read builds a fresh one.
     */
    private var exoPlayer: ExoPlayer?
        get() {
            if (playerField == null)
                playerField = buildExoPlayer()
            return playerField
        }
        set(value) {
            if (videoView.player != value)
                videoView.player = value
            playerField?.release()
            playerField = value
        }

    /**
     * Shows or hides the new-version banner from the NEW_BUILD_* preferences. The banner stays
     * hidden when no timestamp is stored or no APK name is stored. The stored info is cleared when
     * it is older than 24 hours or names the running build's UUID. Example: a timestamp written 25
     * hours ago is 90,000,000 ms old, which exceeds 86,400,000 ms, so the info is cleared.
     */
    private fun checkNewBuildFromPrefs(pref: SharedPreferences){
        Log.d("BUILD", "from prefs = ${pref.getString("NEW_BUILD_APK", null)} ${pref.getString("NEW_BUILD_MSG", null)} ${pref.getString("NEW_BUILD_UUID", null)} ${pref.getLong("NEW_BUILD_LAST_TS", -1)}")
        val layout: View = findViewById<View>(R.id.newVersionLayout) ?: return
        // Hidden before any check, so each early return leaves the banner hidden.
        layout.visibility = View.GONE
        val ts = pref.getLong("NEW_BUILD_LAST_TS", -1)
        // -1 is the default returned when no download time was ever stored.
        if (ts == -1L) return
        // if was more than 24 hours
        if (ts + 24 * 3600 * 1000 < System.currentTimeMillis() || pref.getString("NEW_BUILD_UUID", "") == getBuildUUID(this)) return clearNewDownloadedVersionInfo(pref)

        // Without an APK name the banner stays hidden, but the info is not cleared.
        val apk = pref.getString("NEW_BUILD_APK", null) ?: return
        val msg = pref.getString("NEW_BUILD_MSG", null)
        if(msg != null)
            findViewById<TextView>(R.id.newVersionAvailableTextView)?.let {
                it.text = msg
            }
        findViewById<Button>(R.id.installNewVersionButton)?.let {
            // Builds the install request when the button is tapped. The file is apks/<apk> under
            // getStorage, and its MIME type comes from the file extension. The file is exposed
            // through the FileProvider authority with a read grant so that the activity handling
            // ACTION_VIEW can open the content URI.
            it.setOnClickListener { _ ->
                val apkFile = getStorage(this).resolve("apks").resolve(apk)
                val install = Intent(Intent.ACTION_VIEW)
                val mime =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(apkFile.extension)
                val apkUri = FileProvider.getUriForFile(
                    this, "com.sybetra.android.newline.fileprovider", apkFile
                )
                grantUriPermission("com.sybetra.android.newline.fileprovider", apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Log.d("UPDATER", apkUri.toString())
                install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                install.setDataAndType(apkUri, mime)
                Log.d("UPDATER", install.toString())
                this.startActivity(install)
            }
        }
        // Reached only when the timestamp is recent, the UUID differs and an APK name exists.
        layout.visibility = View.VISIBLE
    }

    /**
     * Only logs player events; it is attached to each player built by buildExoPlayer.
     */
    private val exoListener = object: Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            Log.d("PLAYER", "error", error)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            Log.d("PLAYER", "error changed", error)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            Log.d("PLAYER", "TRANSITION $mediaItem, $reason")
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            Log.d("PLAYER", "IS LOADING $isLoading")
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Log.d("PLAYER", "IS PLAYING $isPlaying")
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Any state outside the four Player constants is logged as an empty string.
            val state = when (playbackState) {
                Player.STATE_ENDED -> "finished"
                Player.STATE_READY -> "ready"
                Player.STATE_BUFFERING -> "buffering"
                Player.STATE_IDLE -> "idle"
                else -> ""
            }
            Log.d("PLAYER", "PLAYBACK STATE $state")
        }
    }

    /**
     * Called only from the exoPlayer getter. clearMediaItems makes mediaItemCount start at 0, so
     * the first video tile always loads its item.
     */
    private fun buildExoPlayer(): ExoPlayer {
        val player = ExoPlayer.Builder(this).build()
        player.addListener(exoListener)
        player.clearMediaItems()
        return player
    }

    /**
     * Login is judged only by whether the auth_token key exists in the "scholastic" preferences;
     * when it is missing the screen opens LoginActivity and closes itself. Runs on every onResume.
     */
    private fun enforceLogin() {
        val sharedPref =
            getSharedPreferences("scholastic", Context.MODE_PRIVATE)
        if (!sharedPref.contains("auth_token")) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Back closes the info overlay first, then the menu, and only then falls through to the
     * default behaviour.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Log.d("SCHOLASTIC", "back pressed")
        if(infoView.visibility == View.VISIBLE){
            hideInfo()
        } else if (menuView.visibility == View.VISIBLE) {
            hideMenu()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Every key event restarts the menu's hide timer and still goes on to normal dispatch; the
     * event is not consumed here.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        showMenu()
        return super.dispatchKeyEvent(event)
    }

    /**
     * Same as for keys: touches reveal the menu and still reach the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        showMenu()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Holds a counter that rises by one every 2.5 seconds, and loads a bitmap from a URL into an
     * ImageView.
     */
    class MainTileModel:ViewModel() {
        val liveData = MutableLiveData(BigInteger.ZERO)
        var loop: Job? = null

        /**
         * Each call cancels the previous loop job before starting a new one. The recursive call at
         * the end of the coroutine cancels the job that is just finishing and schedules the next
         * tick. Example: three ticks after the first call, the value is 3.
         */
        fun runDelayed(){
            loop?.cancel()
            loop = viewModelScope.launch {
                val delayTime = 2500L
                delay(delayTime)
                // postValue is used, so observers see the new value on the main thread; a null
                // current value posts null.
                liveData.postValue(liveData.value?.let { it + BigInteger.ONE })
                runDelayed()
            }
        }

        /**
         * The stream is opened and decoded on the IO dispatcher. The bitmap is then set after
         * withContext returns to viewModelScope's main dispatcher, where touching the view is
         * allowed; a stream that fails to decode sets null.
         */
        fun setRes(imageView: ImageView, src: String) {
            viewModelScope.launch {
                val bmp: Bitmap? = withContext(Dispatchers.IO) {
                    URL(src).openStream().use { BitmapFactory.decodeStream(it) }
                }
                imageView.setImageBitmap(bmp)
            }
        }
    }

    /**
     * Scoped to this activity through viewModels, so its LiveData values outlive configuration
     * changes.
     */
    private val viewModel: PlayerViewModel by viewModels()
    /**
     * Reacts only to changes of NEW_BUILD_LAST_TS. Any exception from the banner check is logged,
     * so a bad preference value does not propagate out of the listener.
     */
    private val sharedPreferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { pref, key ->
        when (key) {
            "NEW_BUILD_LAST_TS" -> try {
                checkNewBuildFromPrefs(pref)
            } catch (e: Exception) {
                Log.e("NEW BUILD MANUAL INSTALL ERROR", e)
            }
        }
    }

    /**
     * startService comes before the bind in onStart, so the service runs as a started service and
     * is not stopped when onStop unbinds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, BackgroundService::class.java))

        setContentView(R.layout.activity_player)

        val huaweiFlag = 0x00080000
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // setShowWhenLocked exists only from API 27. On API 26 the window flag is added instead,
        // and older versions get neither.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            window.addFlags(huaweiFlag)
        else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            setShowWhenLocked(true)

        shadow = findViewById(R.id.shadow_view)
        mainView = findViewById(R.id.main)
        val leftView = findViewById<ViewAnimator>(R.id.left)
        val dateView = findViewById<TextView>(R.id.dateTextView)
        val timeView = findViewById<TextView>(R.id.timeTextView)
        val weatherTextView = findViewById<TextView>(R.id.weatherTextView)
        val weatherImageView = findViewById<ImageView>(R.id.weatherImageView)

        mainView.keepScreenOn = true
        // Hides the system bars in sticky immersive mode; onResume applies the same flags again.
        mainView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

        // Captured before any fullscreen change, so the fullscreen observer can restore the
        // original layout.
        val defaultLayoutParams = mainView.layoutParams

        videoView = findViewById(R.id.video_view)

        val autoScrollContent = findViewById<AutoScrollContent>(R.id.autoScrollContent)
        feedView = FeedScrollAdapter(this, autoScrollContent)

        menuView = findViewById<View>(R.id.btnsMenu)
        pauseBtn = findViewById<ImageButton>(R.id.btn_pause).apply {
            // Before the service connects there is no service to pause; the player still closes.
            setOnClickListener { if (bound) service.pause(); finish() }
        }
        infoBtn = findViewById<ImageButton>(R.id.btn_info).apply {
            setOnClickListener { showInfo() }
        }

        infoView = findViewById<View>(R.id.infoLayout)
        buildTextView = findViewById(R.id.textViewBuild)
        lanTextView = findViewById(R.id.textViewLan)
        lanRowTextView = findViewById(R.id.textViewRowLan)
        deviceTextView = findViewById(R.id.textViewDevice)
        deviceRowTextView = findViewById(R.id.textViewRowDevice)
        screenTextView = findViewById(R.id.textViewScreen)
        screenRowTextView = findViewById(R.id.textViewRowScreen)
        locationTextView = findViewById(R.id.textViewLocation)
        locationRowTextView = findViewById(R.id.textViewRowLocation)

        findViewById<TextView>(R.id.debugView).apply {
            viewModel.debug.observe(this@PlayerActivity) { text = it.toString() }
        }
        findViewById<TextView>(R.id.timestampView).apply {
            viewModel.timestamp.observe(this@PlayerActivity) { text = it.toString() }
        }

        // The animation exists only when the loader is a LinearLayout whose last child is an
        // ImageView holding an AnimatedVectorDrawable; otherwise only the visibility changes.
        val loader = findViewById<View>(R.id.loader)
        viewModel.loading.observe(this@PlayerActivity) {
            Log.d("LOADER", it.toString())
            val vector = if(loader is LinearLayout) {
                (loader.children.last() as? ImageView)?.drawable as? AnimatedVectorDrawable
            } else null
            if(it) {
                // Starts the animation only on the change to visible, so repeated true values do
                // not restart it.
                if(loader.visibility != View.VISIBLE) {
                    loader.visibility = View.VISIBLE
                    vector?.start()
                }
            } else {
                // INVISIBLE rather than GONE, so the loader keeps its space in the layout.
                loader.visibility = View.INVISIBLE
                vector?.stop()
            }
        }

        viewModel.orientation.observe(this@PlayerActivity) {
            // The posted value is applied unchanged as the requested orientation.
            requestedOrientation = it
        }
        viewModel.feed.observe(this@PlayerActivity) {
            feedView.setFeeds(it)
        }
        // The service intervals are forwarded only while bound. onServiceConnected forwards
        // whatever settings exist when it runs, so both arrival orders reach the service.
        viewModel.settings.observe(this@PlayerActivity) { settings ->
            if(settings != null) {
                setBugsnagUser(com.sybetra.android.getToken(this), settings)
                if(bound) {
                    service.setContentUpdateInterval(settings.updateInterval) // bound is false during app's booting, so there should not be errors
                    service.setStatusUpdateInterval(settings.requestInterval)
                }
                feedView.speed = settings.feed.scrollTime
                feedView.fontSize = settings.feed.fontSize.toFloat()
                feedView.fontName = settings.feed.fontName
            }
        }

        viewModel.finish.observe(this@PlayerActivity){ if(it) finish() }

        // Fullscreen hides the side widgets and the shadow, gives the main view parent-sized
        // params, and switches images to FIT_CENTER and video to RESIZE_MODE_FIT. The
        // non-fullscreen layout uses FIT_XY and FILL instead, which stretch content to the frame.
        viewModel.fullscreen.observe(this@PlayerActivity) { fullscreen ->
            val visibility = if (fullscreen) View.GONE else View.VISIBLE
            leftView.visibility = visibility
            shadow.visibility = visibility
            dateView.visibility = visibility
            timeView.visibility = visibility
            weatherImageView.visibility = visibility
            weatherTextView.visibility = visibility
            val layoutParams = if (fullscreen) { fullscreenLayoutParams } else { defaultLayoutParams }
            // Assigning layout params triggers a relayout, so they are set only when they differ.
            if (mainView.layoutParams != layoutParams) {
                mainView.layoutParams = layoutParams
            }
            val scaleType = if (fullscreen) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
            mainView.children.forEach { v ->
                if (v is ImageView) {
                    v.scaleType = scaleType
                }
            }
            videoView.resizeMode = if (fullscreen) AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_FILL
        }

        viewModel.dateString.observe(this@PlayerActivity) {
            dateView.text = it
        }
        viewModel.timeString.observe(this@PlayerActivity) {
            timeView.text = it
        }
        viewModel.weatherString.observe(this@PlayerActivity) {
            weatherTextView.text = it
        }
        // An icon id of 0 means no icon, and the image view is removed from the layout.
        viewModel.weatherIcon.observe(this@PlayerActivity) { icon ->
            if (icon != 0) {
                weatherImageView.visibility = View.VISIBLE
                weatherImageView.setImageDrawable(getDrawable(icon))
            } else {
                weatherImageView.visibility = View.GONE
            }
        }
        viewModel.audio.observe(this@PlayerActivity) {
        }
        // mainView holds one StyledPlayerView plus ImageViews. The scan records the video child's
        // index and the last ImageView that is not on screen, so a new picture loads off-screen
        // before the animator switches to it. Example: children [image0, image1, video2] with
        // child 0 displayed give emptyIndex 1 and videoIndex 2.
        viewModel.mainTile.observe(this@PlayerActivity) { tile ->
            var emptyIndex = -1
            var videoIndex = -1
            var chosenIndex = -1
            for (i in 0 until mainView.childCount) {
                val child = mainView.getChildAt(i)
                // emptyIndex ends as the index of the last non-displayed ImageView; it stays -1 if
                // every ImageView is the displayed one.
                emptyIndex = when {
                    child is StyledPlayerView -> {
                        videoIndex = i
                        emptyIndex
                    }
                    child is ImageView && mainView.displayedChild != i -> {
                        i
                    }
                    else -> emptyIndex
                }
            }
            when (tile) {
                is MainVideoTile -> {
                    // The getter builds a player when none exists, so the non-null assertion holds
                    // here.
                    val player = exoPlayer!!
                    if (videoView.player == null)
                        videoView.player = player
                    for (i in 0 until player.mediaItemCount) {
                        val item = player.getMediaItemAt(i)
                        Log.d("PLAYER MEDIA ITEMS", "${item.mediaId} ${item.mediaMetadata}")
                    }
                    // The id joins the tile id with the hash of its URL, so the same tile with the
                    // same source always yields the same id.
                    val item =
                        MediaItem.fromUri(tile.src).buildUpon()
                            .setMediaId("${tile.id}${tile.src.hashCode()}").build()
                    val currentItem = if (player.mediaItemCount > 0) player.getMediaItemAt(0) else null
                    // A different item replaces the playlist, sets the tile's volume and prepares
                    // it; the same item keeps its already prepared media.
                    if (currentItem?.mediaId != item.mediaId) {
                        player.setMediaItem(item, true)
                        player.volume = tile.volume
                        player.prepare()
                    }
                    // Every post of a video tile, including the re-post in onStart, restarts
                    // playback from the default position.
                    player.seekToDefaultPosition()
                    Log.d("PLAYER", "${player.videoFormat} ${player.isCurrentMediaItemSeekable}")

                    player.play()
                    // The spare ImageView is emptied, so a stale picture is not shown the next
                    // time the animator switches to it.
                    chosenIndex = videoIndex
                    (mainView.getChildAt(emptyIndex) as ImageView).setImageDrawable(null)
                }
                is MainTile -> {
                    // Coil loads into the hidden ImageView asynchronously; the animator may switch
                    // to it before the picture arrives.
                    val view = mainView.getChildAt(emptyIndex) as ImageView

                    val imageLoader = Coil.imageLoader(view.context)
                    val request = ImageRequest.Builder(view.context)
                        .data(tile.src)
                        .target(view)
                        .build()

                    imageLoader.enqueue(request)

                    chosenIndex = emptyIndex
                    // Releases any video player, so audio and decoding stop while an image is
                    // shown.
                    exoPlayer = null
                }
                is EmptyTile -> {
                    (mainView.getChildAt(emptyIndex) as ImageView).apply {
                        setImageDrawable(null)
                    }
                    chosenIndex = emptyIndex
                    // As for an image, a video playing before is released.
                    exoPlayer = null
                }
                else -> return@observe
            }
            // The switch is queued on the view's message queue and runs after this observer
            // returns.
            mainView.post {
                mainView.displayedChild = chosenIndex
            }
        }

        // leftView alternates between two ImageViews at indexes 0 and 1, and a break tile adds a
        // TardyView at index 2. The next image slot is displayedChild + 1, wrapped to 0 from 2
        // upwards. Example: with 1 displayed, i is 2 and index becomes 0; with 0 displayed, index
        // becomes 1.
        viewModel.leftTile.observe(this@PlayerActivity) { tile ->
            val i = leftView.displayedChild + 1
            val index = if (2 <= i) 0 else i
            val view = leftView.getChildAt(index) as ImageView

            // Removes the TardyView left by an earlier break before anything new is shown, so
            // leftView holds at most three children.
            if (leftView.childCount > 2) {
                leftView.removeViewAt(2)
            }
            when (tile) {
                is LeftImgTile -> {
                    val imageLoader = Coil.imageLoader(view.context)
                    val request = ImageRequest.Builder(view.context)
                        .data(tile.src)
                        .target(view)
                        .build()

                    imageLoader.enqueue(request)

                    leftView.displayedChild = index
                }
                is LeftBreakTile -> {
                    // The break view copies the image slot's layout params so it fills the same
                    // area, and is shown at index 2.
                    val tardyView = TardyView(this, tile)
                    tardyView.layoutParams = view.layoutParams
                    leftView.addView(tardyView)
                    leftView.displayedChild = 2
                }
                is EmptyTile -> {
                    view.setImageDrawable(null)
                    leftView.displayedChild = index
                }
                else -> return@observe
            }
        }

        viewModel.brightness.observe(this){ brightness ->
        }

        // Starts a copy of the intent carried by the posted value; null values are ignored.
        viewModel.extraActivity.observe(this){
            it?.let {
                it.intent.let {
                    this.startActivity(Intent(it))
                }
            }
        }

        // The expiry label is optional in the layout; a null string hides it.
        findViewById<TextView>(R.id.expireDateView)?.apply {
            viewModel.expireString.observe(this@PlayerActivity) {
                if(it == null)
                    visibility = View.GONE
                else {
                    setText(it)
                    visibility = View.VISIBLE
                }
            }
        }

        // The loop runs only while the activity is at least STARTED. It is cancelled at onStop and
        // relaunched at the next onStart, and it pings the service every PING_DELAY only while
        // bound.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while(true) {
                    if(bound)
                        service.ping()
                    delay(BackgroundService.PING_DELAY)
                }
            }
        }

        // Assigned at the end of onCreate, before onStart first reads it.
        preferences = getSharedPreferences("scholastic", Context.MODE_PRIVATE)
    }

    private lateinit var preferences: SharedPreferences

    fun scheduleFinish(){
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Opens PermissionActivity on Android 10 and later when overlay drawing is not allowed, unless
     * the companion's skipPermission is set. Runs on every onResume.
     */
    private fun checkAlertWindowPermission() {
        //SETTINGS PERMISSION
        if (!skipPermission)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!Settings.canDrawOverlays(this)) {
                    startActivity(Intent(this, PermissionActivity::class.java))
                }
            }
    }

    /**
     * Any negative value becomes -1, which hands brightness back to the system. Values from 0 to 1
     * are applied as given; for example, 0.5 sets half brightness for this window.
     */
    private fun refreshBrightness(power: Float){
        val attr = window.attributes
        if(power < 0)
            attr.screenBrightness = -1.0f //allows android to determine brightness from usage and sensors
        else
            attr.screenBrightness = power
        window.attributes = attr
    }

    /**
     * Order matters here: receivers are registered before refresh so update broadcasts are caught,
     * and the main tile is re-posted before the bind, whose connection completes asynchronously.
     */
    override fun onStart() {
        Log.d("BUILD", "${Build.MODEL}, ${Build.BOARD}, ${Build.BOOTLOADER}, ${Build.BRAND}, ${Build.DEVICE}, ${Build.PRODUCT}, ${Build.HARDWARE}, ${Build.MANUFACTURER}")
        Log.d("BUILD", "com.sybetra.android.newline 3.0.16 348 newlineStandard ${getBuildUUID(this)}")
        super.onStart()
        Log.d("START", Date().toString() + " ${System.currentTimeMillis()}")
        ContextCompat.registerReceiver(
            this,
            viewModel.broadcastReceiver,
            IntentFilter("com.sybetra.CONTENT_UPDATE"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this,
            noauthReceiver,
            IntentFilter("com.sybetra.LOGIN_REQUIRED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        viewModel.refresh()
        // exoPlayer was released in onStop; re-posting the same tile makes the main tile observer
        // rebuild the player and play the video again.
        viewModel.mainTile.value?.let {
            viewModel.mainTile.postValue(it) // re-post so the current main tile is shown again
        }
        // BIND_AUTO_CREATE creates the service if needed; bound turns true only later, in
        // onServiceConnected.
        Intent(this, BackgroundService::class.java).also { intent ->
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
        //check the updates on every open.
        preferences.registerOnSharedPreferenceChangeListener(sharedPreferencesListener)
        // Runs on every start, because the preference may have changed while the listener was
        // unregistered.
        checkNewBuildFromPrefs(preferences)
    }


    /**
     * Reverses onStart. The player is released first, so nothing plays while the activity is
     * stopped.
     */
    override fun onStop() {
        exoPlayer = null // releasing the player
        Log.d("STOP", Date().toString())
        unregisterReceiver(viewModel.broadcastReceiver)
        unregisterReceiver(noauthReceiver)
        // Reset here and set again from the intent's FORCE_FOREGROUND extra in onResume.
        viewModel.autoLaunched = null
        unbindService(connection)
        // Cleared immediately, because unbindService does not call onServiceDisconnected.
        bound = false
        preferences.unregisterOnSharedPreferenceChangeListener(sharedPreferencesListener)
        super.onStop()
    }

    /**
     * Reads the FORCE_FOREGROUND extra from the newly delivered intent.
     */
    override fun onNewIntent(intent: Intent?) {
        Log.d("NEW INTENT", "${intent}")
        checkAutoLaunchIntent(intent)
        super.onNewIntent(intent)
    }

    /**
     * The update listener is added here and removed in onPause, so service callbacks arrive while
     * resumed; onServiceConnected also adds it when the bind completes.
     */
    override fun onResume() {
        super.onResume()
        Log.d("RESUME", Date().toString())
        Log.d("RESUME", "${intent.action}")
        checkAlertWindowPermission()
        enforceLogin()
        if(bound)
            service.addListener(contentUpdateListener)
        checkAutoLaunchIntent(intent)
        mainView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }

    /**
     * Changes autoLaunched only when the extra is present; an intent without it leaves the
     * previous value.
     */
    private fun checkAutoLaunchIntent(intent: Intent?) {
        Log.d("AUTOLAUNCH", "${intent?.getBooleanExtra("FORCE_FOREGROUND", false)}")
        if(intent != null && intent.hasExtra("FORCE_FOREGROUND")) {
            viewModel.autoLaunched = intent.getBooleanExtra("FORCE_FOREGROUND", false)
        }
    }

    /**
     * Each call refreshes the timestamp, but only the call that makes the menu visible starts a
     * hide loop, so one loop exists per visible period. The loop polls every 700 ms until 7,000 ms
     * have passed since the last input. Example: a last touch at t=10,000 hides the menu at the
     * first poll after t=17,000.
     */
    private fun showMenu(){
        menuShowedAt = System.currentTimeMillis()
        if(menuView.visibility == View.GONE) {
            menuView.visibility = View.VISIBLE
            infoBtn.requestFocus()
            lifecycleScope.launchWhenResumed {
                // hide the menu 7 seconds after the last interaction
                while(isActive && menuShowedAt > System.currentTimeMillis() - 7000) delay(700)
                menuView.post { hideMenu() }
            }
        }
    }

    private fun hideMenu(){
        menuView.visibility = View.GONE
    }

    private fun hideInfo(){
        infoView.visibility = View.GONE
    }

    /**
     * Each row is hidden when its value is null or empty. District and location are joined by a
     * newline only when both are present. Every call queues another hide 5,000 ms later.
     */
    private fun showInfo(){
        infoView.visibility = View.VISIBLE
        buildTextView.text = "3.0.16 (348)"
        val ipAddress = getIpAddress(this)
        if(ipAddress.isNullOrEmpty()) {
            lanRowTextView.visibility = View.GONE
            lanTextView.visibility = View.GONE
        } else {
            lanRowTextView.visibility = View.VISIBLE
            lanTextView.visibility = View.VISIBLE
            lanTextView.text = ipAddress
        }

        val deviceName = viewModel.settings.value?.deviceName
        if(deviceName.isNullOrEmpty()) {
            deviceRowTextView.visibility = View.GONE
            deviceTextView.visibility = View.GONE
        } else {
            deviceRowTextView.visibility = View.VISIBLE
            deviceTextView.visibility = View.VISIBLE
            deviceTextView.text = deviceName
        }

        val screenName = viewModel.settings.value?.screenName
        if(screenName.isNullOrEmpty()) {
            screenRowTextView.visibility = View.GONE
            screenTextView.visibility = View.GONE
        } else {
            screenRowTextView.visibility = View.VISIBLE
            screenTextView.visibility = View.VISIBLE
            screenTextView.text = screenName
        }

        val district = viewModel.settings.value?.districtName
        val location = viewModel.settings.value?.locationName
        val locationStr = StringBuilder().let {
            if(!district.isNullOrEmpty())
                it.append(district)
            if(!location.isNullOrEmpty()) {
                if(it.isNotEmpty()) it.append("\n")
                it.append(location)
            }
            it
        }

        if(locationStr.isNotEmpty()) {
            locationRowTextView.visibility = View.VISIBLE
            locationTextView.visibility = View.VISIBLE
            locationTextView.text = locationStr
        } else {
            locationRowTextView.visibility = View.GONE
            locationTextView.visibility = View.GONE
        }

        infoView.postDelayed({hideInfo()}, 5000)
    }

    /**
     * Counterpart of the addListener in onResume.
     */
    override fun onPause() {
        Log.d("PAUSE", Date().toString())
        if(bound)
            service.removeListener(contentUpdateListener)
        super.onPause()
    }

    /** Defines callbacks for service binding, passed to bindService()  */
    private val connection = object : ServiceConnection {

        // The cast works only when the service runs in this process and returns its LocalBinder.
        // The intervals come from the current settings and may be null before settings arrive;
        // bound is set last, after the service is ready.
        override fun onServiceConnected(className: ComponentName, connectedService: IBinder) {
            // cast the IBinder and get the BackgroundService instance
            val binder = connectedService as BackgroundService.LocalBinder
            service = binder.getService()
            service.addListener(contentUpdateListener)
            service.setContentUpdateInterval(viewModel.settings.value?.updateInterval)
            service.setStatusUpdateInterval(viewModel.settings.value?.requestInterval)
            bound = true
        }

        // Called when the service's process dies, not on unbind.
        override fun onServiceDisconnected(className: ComponentName) {
            service.removeListener(contentUpdateListener)
            bound = false
        }
    }

    /**
     * Translates service callbacks into view model actions: an update refreshes content, and a
     * clear command empties it.
     */
    private val contentUpdateListener = object: BackgroundService.IUpdateAndStatusRequestListener {
        override fun onStart() {}

        override fun onClearContentCommand() {
            viewModel.clearContent()
        }

        override fun onFinish() {
        }

        // Closes the player when the service reports that foreground mode was switched off in
        // manual mode.
        override fun onForegroundOffInManualMode() {
            finish()
        }

        override fun onUpdate() {
            viewModel.refresh()
        }
    }

    /**
     * A LOGIN_REQUIRED broadcast opens the login screen and closes the player. The receiver is
     * registered as not exported in onStart.
     */
    private val noauthReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent){
            Log.v("RECEIVER", intent.toString())
            startActivity(Intent(this@PlayerActivity, LoginActivity::class.java))
            finish()
        }
    }

    companion object {
        private const val AUTO_HIDE = true

        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        private const val UI_ANIMATION_DELAY = 300

        /**
         * Mutable and shared by the whole process; checkAlertWindowPermission reads it on each
         * resume.
         */
        var skipPermission = false
    }
}
