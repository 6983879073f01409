/*
 * Keeps a sticky foreground service that periodically downloads a content index and posts a device
 * status report, and that reopens the player when scheduled periods or a forced-foreground flag
 * require it. onStartCommand starts one idle thread, and threadRun launches a coroutine on the
 * shared companion job. That coroutine counts down in 5-second steps, runs fetchContent and
 * postStatus when their counters go below zero, and pops PlayerActivity whenever
 * isAppShouldBeRunning holds and no ping has arrived in the last 5 seconds. Bound activities
 * register weakly held listeners and call ping, which feeds the foreground checks. Content results
 * update periods and forceForeground, and status replies can trigger log upload, content clearing
 * or commands.
 */
package com.sybetra.android

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.sybetra.android.data.Result
import com.sybetra.android.data.TokenDataSource
import com.sybetra.android.data.model.Content
import com.sybetra.android.data.model.ContentIndex
import com.sybetra.android.data.model.TimestampPeriod
import com.sybetra.android.ui.player.PlayerActivity
import com.sybetra.android.ui.splash.SplashActivity
import com.sybetra.android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BackgroundService : Service() {
    /**
     * Idle thread that exists only while the loop is running; onStartCommand uses its presence to
     * avoid starting a second loop.
     */
    private var mThread: Thread? = null

    /**
     * Time of the last ping. It is compared with both the 5-second foreground window and the start
     * of each period.
     */
    private var lastActive: Long = 0
    /**
     * Foreground periods taken from the latest parsed content index; null until content is parsed
     * or after a 401 clears it.
     */
    private var periods: Collection<TimestampPeriod>? = null
    private var forceForeground: Boolean = false
    /**
     * Set when forced foreground turned on while the app was not in the foreground. Later, in
     * manual mode, it decides whether turning force off notifies listeners.
     */
    private var autoPop: Boolean = false
    /**
     * Consumed only when threadRun launches the coroutine, so a flag set by a later onStartCommand
     * waits until the next threadRun.
     */
    private var autostartOnNextCheck: Boolean = false

    private val startedAt = System.currentTimeMillis()

    /**
     * One-shot deadline measured from construction. isTimeUp is strictly greater, so with duration
     * 1000 it is still false exactly 1000 ms after creation.
     */
    class Timer (private val duration: Long) {
        private val start = System.currentTimeMillis()

        fun isTimeUp(): Boolean {
            val timeNow = System.currentTimeMillis()

            return timeNow - start > duration
        }
    }


    /**
     * Time of the last pause() call; 0 means never paused.
     */
    private var paused: Long = 0

    /**
     * Returned from onBind so that an activity in the same process can call the service's public
     * methods directly.
     */
    inner class LocalBinder : Binder() {
        fun getService() = this@BackgroundService
    }

    private var notification: Notification? = null
    private val binder = LocalBinder()

    // Activities add and remove listeners on the main thread while the update coroutine notifies
    // them on an IO thread, so the sets are copy-on-write.
    private val listeners: MutableSet<WeakReference<IUpdateListener>> = CopyOnWriteArraySet()
    private val statusRequestListeners: MutableSet<WeakReference<IUpdateAndStatusRequestListener>> = CopyOnWriteArraySet()

    /**
     * Read again each time a countdown resets, so a new value takes effect after the pending wait
     * ends.
     */
    var contentUpdateInterval: Long = Constants.DEFAULT_CONTENT_UPDATE_INTERVAL
    var statusUpdateInterval: Long = Constants.DEFAULT_STATUS_UPDATE_INTERVAL

    /**
     * Becomes true once an auth token is stored or a login token has been fetched. It lets the
     * loop skip initToken.
     */
    var hasToken = false

    /**
     * A null argument restores the default rather than leaving the previous value.
     */
    fun setContentUpdateInterval(millis: Long?) {
        contentUpdateInterval = millis ?: Constants.DEFAULT_CONTENT_UPDATE_INTERVAL
    }

    fun setStatusUpdateInterval(millis: Long?) {
        statusUpdateInterval = millis ?: Constants.DEFAULT_STATUS_UPDATE_INTERVAL
    }

    /**
     * Example: a period with start 1000 and stop 5000, lastActive 900, now 2000 gives true. After
     * a ping at 2000, lastActive is past the start and it gives false, so each period pops the app
     * at most once. A pause within the last 300000 ms overrides both force and periods.
     */
    private fun isAppShouldBeRunning(): Boolean {
        if (paused > System.currentTimeMillis() - 5 * 60 * 1000) return false

        if (forceForeground) return true

        val timeNow = System.currentTimeMillis()

        return periods?.find {
            timeNow > it.start && timeNow < it.stop && lastActive < it.start
        } != null
    }

    override fun onCreate() {
        super.onCreate()

        // Both schedules use REPLACE, so each service creation restarts the periodic work instead
        // of adding copies.
        scheduleUpdate()
        scheduleCleanup()
    }

    override fun onDestroy() {
        Log.d("scholastic_BACKGROUND", "destroying thread = $mThread")

        mThread?.let {
            it.interrupt()
            mThread = null
        }
        // Ends the update loop and any forced update that run on the shared job.
        job.cancel()

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("scholastic_BACKGROUND", "on start. thread = $mThread")

        // The autostart extra only raises the flag; a false or missing extra never clears one
        // already set.
        intent?.let {
            if (it.getBooleanExtra("SCHOLASTIC_AUTOSTART", false)) {
                autostartOnNextCheck = true
            }
        }

        handleIdentityIntent(this, intent)

        // Once the thread exists, later start commands just record the flags above and keep the
        // service sticky.
        mThread?.let {
            return START_STICKY
        }

        mThread = Thread {
            threadRun()
        }
        mThread?.start()

        Log.d("scholastic_BACKGROUND", "started thread = $mThread")

        // Called after the thread starts; a failure here is logged and does not stop the loop.
        prepareAndStartForeground()

        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // While a client is bound, the foreground notification is dropped; it comes back in
        // onUnbind.
        stopForeground(true)

        return binder
    }

    override fun onRebind(intent: Intent) {
        stopForeground(true)
    }

    override fun onUnbind(intent: Intent): Boolean {
        prepareAndStartForeground()

        // Returning true makes the system call onRebind for later binds, which drops foreground
        // again.
        return true
    }

    private fun prepareAndStartForeground() {
        try {
            // Built once and reused for each later startForeground after an unbind.
            notification = notification ?: createNotification()

            startForeground(1, notification)
        } catch (e: Exception) {
            Log.e("scholastic_BACKGROUND", "startForegroundNotification: " + e.message)
        }
    }

    private fun createNotification(): Notification {
        val notificationChannelId = "com.sybetra.android.notification"

        val channelName = "TSN Service"
        // Uses minimum importance so the required foreground notification stays as unobtrusive as
        // the platform allows. The channel is created again each time a notification is built.
        val chan = NotificationChannel(
            notificationChannelId,
            channelName,  NotificationManager.IMPORTANCE_MIN
        )
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        val notificationBuilder = NotificationCompat.Builder(this, notificationChannelId)
        return notificationBuilder.setContentTitle(channelName)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentText("")
            .build()
    }

    /**
     * Only onUpdate must be implemented. All callbacks run on the update coroutine's IO thread,
     * not the main thread.
     */
    interface IUpdateListener {
        fun onStart() {}

        fun onUpdate()

        fun onFinish() {}

        fun onForegroundOffInManualMode() {}
    }

    interface IUpdateAndStatusRequestListener : IUpdateListener {
        fun onClearContentCommand()
    }

    /**
     * Duplicates are detected by comparing the referents, so registering the same listener twice
     * keeps one entry.
     */
    fun addListener(listener: IUpdateListener) {
        Log.d("SCHOLASTIC", "add listener $listener")

        if (listeners.firstOrNull { it.get() == listener } == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun addListener(listener: IUpdateAndStatusRequestListener) {
        // The cast selects the base overload, which avoids calling this method again. It also puts
        // the listener in both sets.
        addListener(listener as IUpdateListener)

        Log.d("SCHOLASTIC", "add listener $listener")

        if (statusRequestListeners.firstOrNull { it.get() == listener } == null) {
            statusRequestListeners.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: IUpdateListener) {
        Log.d("SCHOLASTIC", "remove listener $listener")

        // Only the first entry whose referent equals the listener is removed. Entries whose
        // listener was collected return null from get() and are skipped by the notify methods.
        listeners.firstOrNull { it.get() == listener }?.let { listeners.remove(it) }
    }

    fun removeListener(listener: IUpdateAndStatusRequestListener) {
        removeListener(listener as IUpdateListener)

        Log.d("SCHOLASTIC", "remove listener $listener")

        statusRequestListeners.firstOrNull { it.get() == listener }?.let { statusRequestListeners.remove(it) }
    }

    private fun onUpdateStart() {
        listeners.forEach {
            it.get()?.onStart()
        }
    }
    private fun onUpdateFinish() {
        listeners.forEach {
            it.get()?.onFinish()
        }
    }
    private fun onUpdate() {
        Log.d("scholastic_BACKGROUND", "listeners ${listeners.map { it.get() }}")

        listeners.forEach {
            it.get()?.onUpdate()
        }
    }

    private fun onForegroundOffInManualMode() {
        Log.d("scholastic_BACKGROUND", "listeners ${listeners.map { it.get() }}")

        listeners.forEach {
            it.get()?.onForegroundOffInManualMode()
        }
    }

    /**
     * Activities call this to show they are visible. isAppInForeground treats a ping within the
     * last 5000 ms as foreground.
     */
    fun ping() {
        lastActive = System.currentTimeMillis()
    }

    private fun isAppInForeground(): Boolean {
        return lastActive + 5000 > System.currentTimeMillis()
    }

    /**
     * NEW_TASK is required when starting an activity from a Service context. CLEAR_TOP with
     * SINGLE_TOP reuses a running PlayerActivity instead of stacking a new one.
     */
    private fun bringActivityToForeground() {
        Log.d("scholastic_BACKGROUND", "FOREGROUND")

        val intent = Intent(this, PlayerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("FORCE_FOREGROUND", true)
        startActivity(intent)
    }

    private fun startSplashActivity() {
        Log.d("scholastic_BACKGROUND", "AUTOSTART APP")

        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        startActivity(intent)
    }

    /**
     * Returns a wait in milliseconds: 5000 when the app should not be running, or 10000 after
     * killing the given process (if pid > 0) and reopening the player.
     */
    private fun restart(pid: Int): Long {
        if (!isAppShouldBeRunning()) return 5000

        if (pid > 0) Process.killProcess(pid)

        bringActivityToForeground()

        return 10000
    }

    private fun threadRun() {
        try {
            // Runs before the old job is cancelled; any exception it throws goes to the restart
            // branch below.
            trySerialNo(this)

            // The job is shared through the companion, so cancelling it also stops a loop left by
            // an earlier instance and any pending forceContentUpdate before a fresh job is made.
            job.cancel()
            job = Job()
            CoroutineScope(Dispatchers.IO + job).launch {
                Log.d("BACKGROUND AUTOSTART", autostartOnNextCheck.toString())
                if (autostartOnNextCheck) {
                    autostartOnNextCheck = false
                    startSplashActivity()
                }

                // Runs before the first fetch so that fetchContent finds a stored token. If token
                // retries give up, the first fetch finds no token and returns.
                if (!hasToken) initToken()

                // Milliseconds left until the next content fetch and status post
                var fetchContentCounter = 0L - 5000
                // The content counter starts negative, so content is fetched at once. The status
                // counter starts at 55000: it reaches 0 after 11 steps, which is not below zero,
                // and goes negative after 12, so the first status post comes about 60 s in.
                var statusRequestCounter = 60 * 1000L - 5000
                if (fetchContentCounter < 0) {
                    fetchContentCounter = contentUpdateInterval
                    onUpdateStart()
                    fetchContent()
                    onUpdateFinish()
                }
                // Never true on entry because the counter starts positive. The first status post
                // comes from the loop.
                if (statusRequestCounter < 0) {
                    statusRequestCounter = statusUpdateInterval
                    postStatus()
                }
                while (true) {
                    // Checked every 5 s, so a forced or scheduled foreground brings the player
                    // back within about 5 s after it stops pinging.
                    if (!isAppInForeground() && isAppShouldBeRunning()) {
                        bringActivityToForeground()
                    }

                    delay(5000)
                    fetchContentCounter -= 5000
                    statusRequestCounter -= 5000


                    // Because the reset value must go below zero, an interval of 60000 fires every
                    // 65000 ms, one extra 5 s step.
                    if (fetchContentCounter < 0) {
                        fetchContentCounter = contentUpdateInterval
                        onUpdateStart()
                        fetchContent()
                        onUpdateFinish()
                    }
                    if (statusRequestCounter < 0) {
                        statusRequestCounter = statusUpdateInterval
                        postStatus()
                    }
                }
            }

            // This thread only sleeps and owns no work. Interrupting it in onDestroy ends it with
            // InterruptedException; the coroutine runs on the shared job, which onDestroy cancels.
            while (true) {
                // Never returns normally; the thread ends only through interruption or an
                // exception.
                Thread.sleep(60 * 1000)
            }
        } catch (e: InterruptedException) {
            Log.e("scholastic_BACKGROUND", "Thread interrupted", e)
            e.printStackTrace()
        } catch (e: Exception) {
            Log.e("scholastic_BACKGROUND", "Thread error", e)
            e.printStackTrace()
            // Clears the thread reference before restarting so that the next onStartCommand starts
            // a new loop.
            mThread!!.interrupt()
            mThread = null
            restartBackground()
        }
    }

    private suspend fun initToken() {
        val sharedPref = getSharedPreferences("scholastic", Context.MODE_PRIVATE)

        // An existing auth token ends setup. Otherwise any stale login token is removed before a
        // new one is requested.
        if (sharedPref.contains("auth_token")) {
            hasToken = true

            return
        }

        // Called before the new login token is fetched, so identity data is uploaded again for the
        // new login.
        resetIdentityUploaded(this)

        if (sharedPref.contains("login_token")) {
            with(sharedPref.edit()) {
                remove("login_token")
                // commit writes synchronously, so the removal is on disk before the login request
                // starts.
                commit()
            }
        }

        loginWithInitToken()
    }

    private suspend fun loginWithInitToken() {
        var tries = 0
        val dataSource = TokenDataSource()

        Log.v("BG LOGIN TOKEN", "init")

        var result = dataSource.getToken(Constants.INIT_TOKEN)

        while (true) {
            if (result is Result.Success) {
                Log.v("BG LOGIN TOKEN", "saving")

                val sharedPref =
                    getSharedPreferences("scholastic", Context.MODE_PRIVATE)
                with(sharedPref.edit()) {
                    putString("login_token", (result as Result.Success).data.token)
                    commit()
                }

                hasToken = true

                return
            } else if (result is Result.Error) {
                Log.e("BG LOGIN TOKEN", "init token error", result.exception)
                tries++

                delay((10 * 1000L + 100L * (10..50).random()) * tries)
            }

            // After the tenth failure and its delay, setup gives up with hasToken still false. The
            // loop does not call initToken again until threadRun runs anew.
            if (tries >= 10) return

            result = dataSource.getToken(Constants.INIT_TOKEN)
        }
    }

    private suspend fun postStatus() {
        try {
            // Exceptions from the request or the follow-up actions are logged here, so the update
            // loop keeps running.
            statusRequest(startedAt)
        } catch (e: Exception) {
            Log.e("scholastic_BACKGROUND", "STATUS REQUEST ERROR", e)
        }
    }

    private suspend fun statusRequest(startedAt: Long) {
        val context = this

        val authToken = com.sybetra.android.getToken(context)

        // The auth token is preferred. The login token is used while the device has only logged
        // in, and an empty result skips the report.
        val token = if (authToken.isNullOrEmpty()) {
            val preferences = context.getSharedPreferences("scholastic", Context.MODE_PRIVATE)

            preferences.getString("login_token", "")
        } else {
            authToken
        }

        if (token.isNullOrEmpty()) return

        val serialNo = getSerialNoToPost(context)
        val identity = getIdentityToPost(context)

        // A new client is made for each report and closed on both the failure and success paths
        // below.
        val httpClient = HttpClient {
            install(ContentNegotiation) {
                json()
            }
        }

        val url = "https://app.device-portal.example/api/v2/device/$token/status"

        // The client is closed once the reply is read, and also when the request fails.
        val response = try {
            httpClient.request(url) {
                contentType(ContentType.Application.Json)

                val versionName = "3.0.16"
                val versionCode = 348
                val packageName = "com.sybetra.android.newline"
                val flavour = "newlineStandard"
                val model = Build.MODEL
                val device = Build.DEVICE
                val sdk = Build.VERSION.SDK_INT
                val uptime = System.currentTimeMillis() - startedAt
                val availableBytes = getAvailableBytes(context)
                val buildUUID = getBuildUUID(context)
                val ipAddress = getIpAddress(context)
                // True when no activity has pinged within the last 5000 ms.
                val noninteractive = !isAppInForeground()

                setBody(StatusRequestBody(
                    versionName,
                    versionCode,
                    packageName,
                    flavour,
                    model,
                    device,
                    sdk,
                    uptime,
                    availableBytes,
                    buildUUID,
                    ipAddress,
                    noninteractive,
                    identity,
                    serialNo
                ))

                method = HttpMethod.Post
            }
        } catch (e: Exception) {
            httpClient.close()
            throw e
        }

        val statusResponse = try {
            // A non-OK reply and an unparseable body both leave statusResponse null, and none of
            // the follow-up actions run.
            if (response.status != HttpStatusCode.OK) {
                null
            } else {
                response.call.body<StatusResponse?>()
            }
        } catch (e: Exception) {
            null
        } finally {
            httpClient.close()
        }

        // Serial number and identity are marked as posted only after a parsed reply, so failed
        // reports send them again next time.
        statusResponse?.let {
            if (serialNo != null) {
                setSerialNoPosted(context)
            }

            if (identity != null) {
                setIdentityPosted(context)
            }
        }

        Log.d("STATUS REQUEST", "${response.status} ${statusResponse}")

        if (statusResponse?.logging == true) {
            try {
                LogsUpload(token).doUpload()
            } catch (e: Exception) {
                Log.e("LOG UPLOAD", e)
            }
        }

        if (statusResponse?.clearContent == true) {
            try {
                clearContent()
            } catch (e: Exception) {
                Log.e("CLEAR CONTENT", e)
            }
        }

        // Runs last, after any log upload and content clearing requested in the same reply.
        statusResponse?.cmd?.let {
            runCmd(context, it)
        }
    }

    private fun clearContent() {
        // Iterates over a snapshot list; only listeners in the status-request set receive the
        // command.
        statusRequestListeners.toList().forEach { it.get()?.onClearContentCommand() }
    }

    /**
     * Cancels the shared job and stops this instance, then asks the system to start the service
     * again, which runs onCreate and onStartCommand again.
     */
    private fun restartBackground() {
        job.cancel()

        stopSelf()

        Log.d("scholastic_BACKGROUND", "restarting service")

        val intent = Intent(this, BackgroundService::class.java)

        startService(intent)
    }

    private suspend fun fetchContent() {
        Log.d("scholastic_BACKGROUND", "${Thread.currentThread()} fetching")

        val preferences = getSharedPreferences("scholastic", Context.MODE_PRIVATE)

        // Set when only the login token is available; it becomes the auth token once content is ready
        var fromLoginToken = false
        val token = if (preferences.contains("auth_token")) {
            preferences.getString("auth_token", null)
        } else if (preferences.contains("login_token")) {
            fromLoginToken = true
            preferences.getString("login_token", null)
        } else {
            null
        }

        try {
            if (token.isNullOrEmpty()) return

            val base = Content.resolveStorage(this)
            val url = "https://app.device-portal.example/api/v2/device/$token"

            val status = Content.saveFile(base, url, "index.json", true)

            // A 401 with an auth token wipes the stored token, the cached index and the main and
            // side files, resets foreground state and broadcasts that login is needed. With only a
            // login token, it just returns.
            if (status == 401) {
                if (preferences.contains("auth_token")) {
                    with(preferences.edit()) {
                        remove("auth_token")
                        commit()
                    }

                    base.resolve("index.json").delete()

                    val main = base.resolve("main.tsv")

                    if (main.exists()) main.delete()

                    val side = base.resolve("side.tsv")

                    if (side.exists()) side.delete()

                    periods = null
                    forceForeground = false

                    sendBroadcast(Intent("com.sybetra.LOGIN_REQUIRED"))
                }

                return
            }

            // A null status or 304 means nothing new was saved, so parsing and listener
            // notification are skipped.
            if (status == null || status == 304) return

            val content = parseContent ()

            // Listeners get onUpdate only when the parsed content is ready. A login token is
            // promoted to auth token only at that point.
            if (content.isReady) {

                if (fromLoginToken) {
                    with(preferences.edit()) {
                        putString("auth_token", token)
                        remove("login_token")
                        commit()
                    }
                    resetIdentityUploaded(this)
                    setBugsnagUser(token, content.settings)
                }

                onUpdate()
            } else {
                // On content that is not ready, the buffered index text, if present, is logged.
                val indexBufFile = base.resolve("index_buf.json")

                Log.e("scholastic_BACKGROUND", "error content file", if (indexBufFile.exists()) indexBufFile.readText() else "no file")
            }
        } catch (e: Exception) {
            Log.e("scholastic_BACKGROUND", "content error", e)
            e.printStackTrace()
        }
    }

    /**
     * Loads the saved index.json and updates periods and forced-foreground state, whether or not
     * the content is ready.
     */
    private fun parseContent(): Content {

        val content = Content( this, "index.json")
        Log.v("scholastic_BACKGROUND", "content index loaded" )

        Log.v("scholastic_BACKGROUND", "content " + content.contentIndex )

        periods = content.contentIndex?.foreground?.periods
        updateForceForeground(content.contentIndex)

        return content
    }

    /**
     * Example: force turns on while no ping is recent, so autoPop becomes true. Later force turns
     * off with manual set, so listeners get onForegroundOffInManualMode. If the app was already in
     * the foreground when force turned on, turning it off notifies no one. Each call without force
     * resets both flags.
     */
    private fun updateForceForeground(contentIndex: ContentIndex?) {
        val force = contentIndex?.foreground?.force == true

        if (force) {
            if (!forceForeground && !isAppInForeground()) {
                autoPop = true
            }

            forceForeground = true
        } else {
            if (forceForeground) {
                val manualMode = contentIndex?.foreground?.manual == true

                if (manualMode) {
                    if (autoPop) {
                        onForegroundOffInManualMode()
                    }
                }
            }

            autoPop = false
            forceForeground = false
        }
    }

    /**
     * 15 minutes is the smallest repeat interval WorkManager accepts for periodic work. The
     * 1-minute initial delay keeps the first run out of service startup.
     */
    private fun scheduleUpdate() {
        val updateRequest =
            PeriodicWorkRequest.Builder(
                UpdateAppWorker::class.java,
                15,
                TimeUnit.MINUTES
            )
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(UPDATE_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, updateRequest)
    }

    private fun scheduleCleanup() {
        val cleanUpRequest =
            PeriodicWorkRequest.Builder(
                CleanupAppWorker::class.java,
                24,
                TimeUnit.HOURS
            ).build()

        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(CLEANUP_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, cleanUpRequest)
    }

    /**
     * Runs on the shared job, so onDestroy or a later threadRun cancels it. The callback runs on
     * an IO thread, even when the fetch returned early, and start and finish listeners are not
     * notified.
     */
    fun forceContentUpdate(callback: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO + job).launch {
            fetchContent()

            callback?.invoke()
        }
    }

    /**
     * Stops pops from periods and from forced foreground for 5 minutes after this call.
     */
    fun pause() {
        paused = System.currentTimeMillis()

        Log.v("scholastic_BACKGROUND", "set pause " + paused  )
    }

    companion object {
        private val TIMER_LOCK = "TIMER_LOCK"

        private var mTimer: Timer? = null
        /**
         * Half of the 5000 ms window that isAppInForeground allows between pings.
         */
        const val PING_DELAY = 2500L

        const val UPDATE_WORK_NAME = "com.sybetra.android.UPDATE_WORK"
        const val CLEANUP_WORK_NAME = "com.sybetra.android.CLEANUP_WORK"

        /**
         * Shared by every service instance and replaced in threadRun. Coroutines launched on it
         * stop when it is cancelled.
         */
        var job: CompletableJob = Job()

        fun setTimer(timer: Timer?) {
            synchronized(TIMER_LOCK) {
                mTimer = timer
            }
        }

        /**
         * Returns true when no timer is set, so callers see no timer as an expired one.
         */
        fun isTimerUp(): Boolean {
            synchronized(TIMER_LOCK) {
                mTimer?.let {
                    return it.isTimeUp()
                }

                return true
            }
        }
    }
}
