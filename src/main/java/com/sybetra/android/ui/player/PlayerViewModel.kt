/*
 * Turns the state of a Content object into LiveData streams for the player screen, and runs
 * coroutines that update those streams over time. refreshContent is the single entry point,
 * reached from refresh() and from the broadcast receiver. It asks Content to reload, then takes
 * exactly one path: override activity, overriding content, shutdown, translation, or the normal
 * schedule, which restarts the tile, clock, period, feed and loader jobs. Each job lives in a
 * field so the next refresh can cancel it before launching its replacement. Shown tiles record
 * their usage in resourceUsageTimestamp, which an hourly job hands to the preloader and then
 * resets.
 */
package com.sybetra.android.ui.player

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.sybetra.android.R
import com.sybetra.android.content.Preloader
import com.sybetra.android.data.model.ActivityExtra
import com.sybetra.android.data.model.Audio
import com.sybetra.android.data.model.Content
import com.sybetra.android.data.model.ContentIndex
import com.sybetra.android.data.model.Feed
import com.sybetra.android.data.model.FeedQueue
import com.sybetra.android.data.model.ForegroundSettings
import com.sybetra.android.data.model.Resource
import com.sybetra.android.data.model.ScreenPeriods
import com.sybetra.android.data.model.ScreenSettings
import com.sybetra.android.data.model.TsvQueue
import com.sybetra.android.util.Log

import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PlayerViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Only a value of true counts anywhere it is checked, so null and false behave the same: no
     * shutdown alert and no foreground period check.
     */
    var autoLaunched: Boolean? = null
        set(value) {
            Log.d("SHUTDOWN", "set autolaunch = $value")
            field = value
        }
    var willFinish : Boolean? = null
    /**
     * Written by debugTime for each main-tile item and read by the init loop, which turns it into
     * a countdown for debug.
     */
    var debugNextTimestamp : Long? = null

    // general content data and state

    val timestamp = MutableLiveData<Long>()
    /**
     * Whole seconds until debugNextTimestamp, truncated toward zero, or -999 while no main item
     * has been scheduled yet.
     */
    val debug = MutableLiveData<Int>()
    val mainTile = MutableLiveData<Tile>()
    val leftTile = MutableLiveData<Tile>()
    val feed = MutableLiveData<List<Feed>>()
    val weather = MutableLiveData<Weather>()
    val fullscreen = MutableLiveData<Boolean>()
    val brightness = MutableLiveData<Float>()
    val audio = MutableLiveData<Audio>()
    val orientation = MutableLiveData<Int>()
    val dateString = MutableLiveData<String>()
    val timeString = MutableLiveData<String>()
    val weatherString = MutableLiveData<String>()
    val weatherIcon = MutableLiveData<Int>()
    /**
     * Stays null when the content index has neither a certificate nor a trial expiry date.
     */
    val expireString = MutableLiveData<String?>(null)
    val loading = MutableLiveData(false)
    /**
     * Posted true either by the shutdown branch of refreshContent or when the running foreground
     * period ends, and in both cases only for an auto-launched screen.
     */
    val finish = MutableLiveData<Boolean>()

    val settings = MutableLiveData<ScreenSettings>()
    val extraActivity = MutableLiveData<ActivityExtra>()

    fun isReady() = content.isReady

    fun refresh() {
        viewModelScope.launch {
            refreshContent()
        }
    }

    // jobs

    private var mainJob: Job = Job()
    private var leftJob: Job = Job()
    private var timeJob: Job = Job()
    private var periodJob: Job = Job()
    private var feedJob: Job = Job()
    private var sleepJob: Job = Job()
    private var screenPeriodJob: Job = Job()
    /**
     * Created already completed so that the first refreshJobs or clearContent sees it as inactive
     * and starts a loader job; the other jobs start as active placeholders that only ever get
     * cancelled.
     */
    private var loaderJob: Job = Job().also { it.complete() }
    /**
     * The hour-long wait comes before the job touches content or resourceUsageTimestamp, which are
     * initialised later in the class; keep that wait first.
     */
    private val contentTimestampJob = launchContentTimestampJob()

    /**
     * Maps a resource id to the last time it was shown, so repeated showings only keep the latest
     * time; the map is replaced with a fresh one after each hourly flush.
     */
    private var resourceUsageTimestamp : MutableMap<Long, Long> = mutableMapOf()

    /**
     * Every received intent, whatever its action, triggers a full refreshContent.
     */
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.v("RECEIVER", intent.toString())
            viewModelScope.launch {
                refreshContent()
            }
        }
    }

    /**
     * The branches below are checked in priority order, so an override activity beats overriding
     * content, which beats shutdown, which beats a translation, which beats the normal schedule.
     */
    private suspend fun refreshContent(needLoad: Boolean = true) {
        Log.v("PLAYER", "refresh")
        Log.v("PLAYER", "need load $needLoad")

        val loaded = content.refresh(needLoad)
        // The screen period job is restarted on every refresh, because its wake-up time depends on
        // the newly loaded periods.
        content.screensPeriods?.also {
            screenPeriodJob.cancel()
            screenPeriodJob = launchScreenPeriodJob(it)
        } ?: run { if (screenPeriodJob.isActive) screenPeriodJob.cancel() }

        Log.v("PLAYER", "loaded $loaded")

        // Landscape is the default; portrait is used only when the mode explicitly says so, so
        // missing settings give landscape.
        orientation.postValue(if (content.settings?.mode?.portrait == true) SCREEN_ORIENTATION_PORTRAIT else SCREEN_ORIENTATION_LANDSCAPE)

        refreshExpireDate(content.contentIndex)

        // This returns early, so neither settings nor tiles are posted and every schedule job
        // stays cancelled until a later refresh takes another branch.
        content.contentIndex?.overrideActivity?.also {
            Log.d("OVERRIDE", content.contentIndex?.overrideActivity.toString())
            extraActivity.postValue(it)
            cancelJobs()
            return
        }

        content.settings?.also {
            settings.postValue(it)
        }

        val translation = content.translation

        if (content.hasOverridingContent) {
            fullscreen.postValue(true)
            // The tile is reposted only when its source changes, so repeated refreshes do not
            // reload content that is already playing; the resource uses id -1.
            if ((mainTile.value as? SrcTile)?.src != content.overridingContent) {
                cancelJobs()
                mainTile.postValue(SrcTileFactory.main.from(Resource(-1, content.overridingContent)))
            }
        } else if (autoLaunched == true && content.isShutdownRequired) {
            Log.d("SHUTDOWN", "alert posted finish")
            finish.postValue(true)
            cancelJobs()
        } else if (translation != null) {
            // With the same id and the same url nothing is reposted and the earlier cancelled jobs
            // stay off; a new url or a new id replaces the tile and goes fullscreen.
            if (mainTile.value?.id == translation.id) {
                if ((mainTile.value as? SrcTile)?.src != translation.url) {
                    cancelJobs()
                    mainTile.postValue(SrcTileFactory.main.from(translation))
                    fullscreen.postValue(true)
                }
            } else {
                cancelJobs()
                mainTile.postValue(SrcTileFactory.main.from(translation))
                fullscreen.postValue(true)
            }
        } else {
            // Fullscreen unless the mode explicitly sets it to false, so missing settings give
            // fullscreen.
            fullscreen.postValue(content.settings?.mode?.fullscreen != false)
            refreshJobs()
        }
    }

    /**
     * The certificate date takes precedence over the trial date. Both must be ISO yyyy-MM-dd
     * strings, since LocalDate.parse throws otherwise; day 5 of month 3 becomes "March 5".
     */
    private fun refreshExpireDate(c: ContentIndex?) {
        expireString.postValue(
            c?.certificateExpireDate?.let {
                "License expires on " +
                        LocalDate.parse(it)
                            .format(DateTimeFormatter.ofPattern("MMMM d"))
            } ?: c?.trialExpireDate?.let {
                "The trial period expires on " +
                        LocalDate.parse(it)
                            .format(DateTimeFormatter.ofPattern("MMMM d"))
            }
        )
    }

    /**
     * Wakes at the next period boundary and refreshes. Example with periods 100–200 and 300–400:
     * at 150 it waits 50 for the stop, and at 250 it waits 50 for the next start. With no running
     * or upcoming period, next stays Long.MAX_VALUE and the delay never ends in practice. A time
     * equal to a start or stop counts as neither inside nor upcoming.
     */
    private fun launchScreenPeriodJob(screensPeriods: ScreenPeriods) = viewModelScope.launch {
        val current = System.currentTimeMillis()
        // end of the running period, or else the earliest upcoming start
        var next = Long.MAX_VALUE
        for (screen in screensPeriods.periods) {
            if (screen.start < current && current < screen.stop) {
                next = screen.stop
                break
            }
            if (current < screen.start)
                next = min(next, screen.start)
        }
        val nextMillis = next - current
        if (nextMillis < 0) return@launch
        delay(nextMillis)
        // refresh leads back to refreshContent, which cancels this job and schedules the next
        // boundary.
        refresh()
    }

    /**
     * Leaves the screen period, loader and content timestamp jobs running, so boundary refreshes,
     * the loading indicator and usage flushing continue during overrides.
     */
    private fun cancelJobs() {
        mainJob.cancel()
        leftJob.cancel()
        timeJob.cancel()
        periodJob.cancel()
        feedJob.cancel()
        sleepJob.cancel()
    }

    /**
     * Each job is cancelled before its replacement is launched, so at most one of each kind runs
     * after a refresh.
     */
    private fun refreshJobs() {
        settings.postValue(content.settings)
        mainJob.cancel()
        mainJob = launchTileJob(SrcTileFactory.main, mainTile, content.main)
        leftJob.cancel()
        leftJob = launchTileJob(SrcTileFactory.left, leftTile, content.side)
        timeJob.cancel()
        timeJob = launchTimeJob(content.settings)
        periodJob.cancel()
        periodJob = launchPeriodJob(content.contentIndex?.foreground)
        weatherString.postValue(content.weather?.temp ?: "")
        // Unknown or missing icon codes map to 0.
        weatherIcon.postValue(weatherMap[content.weather?.icon] ?:0)
        feedJob.cancel()
        feedJob = launchFeedJob(content.feed)
        sleepJob.cancel()
        Log.d("LOADER", "job $loaderJob active ${loaderJob.isActive}")
        // The loader job is only relaunched once the previous one has finished, so repeated
        // refreshes never stack several polling loops.
        if (!loaderJob.isActive) {
            loaderJob = launchLoaderJob(content.preloader)
        }
    }

    /**
     * Shows loading only if the preloader is busy at launch, then polls every two seconds until it
     * finishes.
     */
    private fun launchLoaderJob(preloader: Preloader) = viewModelScope.launch {
        Log.d("LOADER", "job launch ${preloader.isLoading}")
        if (!preloader.isLoading) return@launch
        loading.postValue(true)
        while (preloader.isLoading) {
            delay(2000)
        }
        loading.postValue(false)
    }

    private fun launchContentTimestampJob() = viewModelScope.launch {
        if (!isActive) return@launch
        delay(Duration.ofHours(1).toMillis())
        while (true) {
            // Ids that are no longer in resourceMap are skipped, so their usage times are dropped
            // with the old map.
            for ((id, timestamp) in resourceUsageTimestamp) {
                val resource = content.resourceMap[id] ?: continue
                content.preloader.timestampUrl(resource.url, timestamp)
            }
            resourceUsageTimestamp = mutableMapOf()
            if (!isActive) return@launch
            delay(Duration.ofHours(1).toMillis())
        }
    }

    private fun launchSleepJob(settings: ScreenSettings?): Job = viewModelScope.launch {
        delay(5000)
        brightness.postValue(0f)

        val sleep = settings?.sleep
        if (sleep == null) {
            brightness.postValue(-1f)
            return@launch
        }
        val zoneId = settings?.zoneOffset?.let { ZoneOffset.ofTotalSeconds(it) } ?: ZoneId.systemDefault()
        val dateTime = ZonedDateTime.now(zoneId)
        val date = LocalDate.now(zoneId)
        val startTime = LocalTime.parse(sleep.start)
        val stopTime = LocalTime.parse(sleep.stop)
        var startDate = startTime.atDate(date).atZone(zoneId)
        var stopDate = (if (startTime.isAfter(stopTime)) date.plusDays(1) else date).atTime(stopTime).atZone(zoneId)
        if (dateTime.isAfter(stopDate)) {
            startDate = startDate.plusDays(1)
            stopDate = stopDate.plusDays(1)
        }

        Log.d("SLEEP", "$startDate $stopDate")
        if (dateTime.isBefore(startDate) && dateTime.isBefore(stopDate)) {
            delay(startDate.toInstant().toEpochMilli() - System.currentTimeMillis())
        }
        brightness.postValue(0f)
        delay(stopDate.toInstant().toEpochMilli() - System.currentTimeMillis())
        brightness.postValue(-1f)
        sleepJob = launchSleepJob(settings)
    }

    /**
     * A null queue clears the feed. Otherwise the current feeds are reposted at each time point
     * the queue reports, and the loop ends when none remains, leaving the last list on screen.
     */
    private fun launchFeedJob(feedQueue: FeedQueue?) = viewModelScope.launch {
        if (feedQueue == null) {
            Log.d("FEED", "null")
            feed.postValue(listOf())
            return@launch
        }
        feed.postValue(feedQueue.getFeeds())
        var t = feedQueue.getNextTimePoint()
        while (isActive && t != null) {
            // t is an absolute time; wake just past it, as a period counts only after its start
            delay(t - System.currentTimeMillis() + 1)
            feed.postValue(feedQueue.getFeeds())
            t = feedQueue.getNextTimePoint()
        }
    }

    /**
     * Acts only for an auto-launched screen whose foreground settings exist and are not forced,
     * and only when the current time is strictly inside a period; otherwise it exits without
     * posting finish.
     */
    private fun launchPeriodJob(foreground: ForegroundSettings?) = viewModelScope.launch {
        val willCheckPeriod = autoLaunched == true && foreground != null && foreground.force != true
        Log.d("SHUTDOWN", "will check period - $willCheckPeriod")
        if (autoLaunched != true) return@launch
        if (foreground == null || foreground.force == true) return@launch
        val current = System.currentTimeMillis()

        val first = foreground.periods?.firstOrNull { current > it.start && current < it.stop}
        Log.d("SHUTDOWN", "find = $first")

        val runningPeriod = foreground.periods?.firstOrNull {
            current > it.start && current < it.stop
        } ?: return@launch
        Log.d("SHUTDOWN", "stopping in ${runningPeriod.stop - current}")

        // Sleeps until the running period stops, then asks the screen to finish.
        delay(runningPeriod.stop - current)
        finish.postValue(true)
        Log.d("SHUTDOWN", "posted finish")
    }

    /**
     * Uses the fixed offset from settings if there is one, else the system zone. The first wait
     * aligns with the next minute: at 10:15:42.300 it waits 17,700 ms. Each later pass waits 60
     * minus the current second, and the date is reposted only at 00:00.
     */
    private fun launchTimeJob(settings: ScreenSettings?) = viewModelScope.launch {
        val zoneOffset = settings?.zoneOffset?.let { ZoneOffset.ofTotalSeconds(it) }
        val zoneId = zoneOffset ?: ZoneId.systemDefault()

        var dateTime = ZonedDateTime.now(zoneId)
        timeString.postValue(dateTime.format(timeFormatter).uppercase(Locale.US))
        dateString.postValue(dateTime.format(dateFormatter).uppercase(Locale.US))
        delay(Duration.between(dateTime, dateTime.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1)).toMillis())

        while (isActive) {
            dateTime = ZonedDateTime.now(zoneId)
            if (dateTime.hour == 0 && dateTime.minute == 0)
                dateString.postValue(dateTime.format(dateFormatter).uppercase(Locale.getDefault()))
            timeString.postValue(dateTime.format(timeFormatter))
            delay((60 - dateTime.second) * 1000L)
        }
    }

    /**
     * The iterator starts at the current time; a missing or exhausted queue posts an EmptyTile and
     * ends. Items whose time has already passed are shown at once, and later ones are delayed
     * until their timestamp.
     */
    private fun launchTileJob(tileFactory: SrcTileFactory, tileData: MutableLiveData<Tile>, queue: TsvQueue?) = viewModelScope.launch {
        val iterator = queue?.iterator(System.currentTimeMillis())
        if (iterator?.hasNext() != true) {
            tileData.postValue(EmptyTile())
            return@launch
        }

        var looping = false
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Only main-tile items feed the debug countdown.
            if (tileFactory is MainTileFactory)
                debugTime(item.timestamp)
            val waitMillis = item.timestamp - System.currentTimeMillis()
            if (waitMillis > 0) delay(waitMillis)
            val resource = content.resourceMap[item.id]
            Log.v("MODEL ITEM", item.toString())
            Log.v("MODEL RESOURCE", "$resource")
            Log.v("MODEL TILE", "${resource?.let { tileFactory.from(it) }}")
            resource?.also { markUsage(resource) }

            resource?.also {
                val tile = tileFactory.from(resource)
                // looping is false only for the first item, so a same-id tile at the start of a
                // refresh is not reloaded, while a later MainVideoTile is always reposted with
                // loop set. A LeftBreakTile with the same id is reposted only when it differs by
                // equality.
                if (tile is MainVideoTile && looping) {
                    tile.loop = true
                    tileData.postValue(tile)
                } else if (tileData.value?.id != item.id) {
                    tileData.postValue(tile)
                } else if (tile is LeftBreakTile && tile != tileData.value) {
                    tileData.postValue(tile)
                }

                // Audio is posted only when it has a url, so earlier audio keeps playing when a
                // resource has none.
                resource.audio?.also { if (it.url != null) audio.postValue(it) }
            }

            looping = true
        }
    }

    private val content = Content(app)

    /**
     * Maps the weather icon code from content.weather to a bundled drawable; refreshJobs falls
     * back to 0 for any code not listed here.
     */
    private val weatherMap = mapOf(
        "i01d" to R.drawable.i01d,
        "i01n" to R.drawable.i01n,
        "i02d" to R.drawable.i02d,
        "i02n" to R.drawable.i02n,
        "i03d" to R.drawable.i03d,
        "i03n" to R.drawable.i03n,
        "i04d" to R.drawable.i04d,
        "i04n" to R.drawable.i04n,
        "i09d" to R.drawable.i09d,
        "i09n" to R.drawable.i09n,
        "i10d" to R.drawable.i10d,
        "i10n" to R.drawable.i10n,
        "i11d" to R.drawable.i11d,
        "i11n" to R.drawable.i11n,
        "i13d" to R.drawable.i13d,
        "i13n" to R.drawable.i13n,
        "i50d" to R.drawable.i50d,
        "i50n" to R.drawable.i50n
    )
    /**
     * "h:mm a" gives text such as "9:05 PM"; "MMM d" gives "Jan 7", which is uppercased to "JAN 7"
     * before posting.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")
    private val dateFormatter = DateTimeFormatter.ofPattern("MMM d")

    private fun markUsage(resource: Resource) {
        resourceUsageTimestamp[resource.id] = System.currentTimeMillis()
    }

    private fun debugTime(timestamp: Long) {
        debugNextTimestamp = timestamp
    }

    /**
     * Two endless loops that live as long as viewModelScope: the debug countdown every 250 ms, so
     * a next item 12.6 s away shows 12, and the current time every second.
     */
    init {
        viewModelScope.launch {
            while (true) {
                val t = debugNextTimestamp?.let {
                    (it - System.currentTimeMillis()) / 1000
                } ?: -999
                debug.postValue(t.toInt())
                delay(250)
            }
        }
        viewModelScope.launch {
            while (true) {
                timestamp.postValue(System.currentTimeMillis())
                delay(1000)
            }
        }
    }

    /**
     * After the cached files are deleted, a loader job is started unless one is already running,
     * so the screen shows loading while the preloader reports it is busy.
     */
    fun clearContent() {
        content.deleteCachedResources()
        if (!loaderJob.isActive)
            loaderJob = launchLoaderJob(content.preloader)
    }
}
