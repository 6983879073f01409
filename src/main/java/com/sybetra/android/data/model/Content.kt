/*
 * Keeps a local cache of content described by an index JSON and turns it into the queues,
 * resources and settings that other code reads. On construction the cached index is parsed from
 * storage. refresh() then parses it again, may replace it with a per-screen index chosen by the
 * current time, and calls load(). load() fetches each file the index names through saveFile, which
 * does conditional HTTP downloads into the content directory, naming each file after the last path
 * segment of its URL. The downloaded files, their .moddate sidecar files and the resource
 * directory persist between calls, and needLoad, set by refresh, decides whether files already on
 * disk are downloaded again.
 */
package com.sybetra.android.data.model

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sybetra.android.content.Preloader
import com.sybetra.android.storage
import com.sybetra.android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Content(private val context: Context, private val indexPath: String = "index.json") {

    companion object {
        /**
         * A single job shared by every Content instance; refresh runs its work as a child of it.
         */
        private val job = Job()
        internal val client = HttpClient {
            // With expectSuccess off, Ktor does not throw on non-2xx replies, so statuses such as
            // 304 reach execute and are returned as codes.
            expectSuccess = false
            developmentMode = false

        }

        // Cache directory for json files
        fun resolveStorage(context: Context) = context.storage.resolve("content")
        // Cache directory for resources
        fun resolveResourceDir(context: Context) = context.storage.resolve("resources")

        /**
         * Returns the HTTP status of the request. It returns null when the parent directory is not
         * writable, or when the request fails and no cached copy exists. It returns 304 when the
         * request fails but a cached copy exists.
         */
        suspend fun saveFile(storage: File, urlString: String, filename: String, skipExistCheck: Boolean = false): Int? = withContext(Dispatchers.IO) {
            Log.v("CONTENT WILL LOAD", urlString)
            var code: Int? = null

            val filepath = storage.resolve(filename)
            val parent = filepath.parentFile!!
            if (!parent.exists()) parent.mkdirs()
            if (!parent.canWrite()) return@withContext code

            val exists = filepath.exists()
            // Sidecar file holding the server's last-modified value, for example "main.tsv" maps
            // to "main.moddate".
            val modDate = filepath.resolveSibling(filepath.nameWithoutExtension + ".moddate")
            try {
                val statement = client.prepareGet(urlString) {
                    // The if-modified-since header is sent only when the file exists or
                    // skipExistCheck is set, and only when the sidecar holds non-empty text.
                    if (skipExistCheck || exists) {
                        val lastModified = if (modDate.exists()) modDate.readText() else null
                        if (!lastModified.isNullOrEmpty())
                            headers.append("if-modified-since", lastModified)
                    }
                }
                statement.execute { response ->
                    code = response.status.value
                    Log.v("CONTENT STATUS", response.status.toString())
                    // isSuccess covers only 2xx, so a 304 reply writes nothing, keeps the cached
                    // file and returns 304.
                    if (response.status.isSuccess()) {
                        // A 202 reply for a file that already exists leaves the current copy
                        // untouched.
                        if (exists && code == 202) return@execute

                        val responseChannel: ByteReadChannel = response.body()
                        // Streams into a timestamped temp file and renames it at the end. A failed
                        // download deletes it and never replaces the current file with partial data.
                        val temp = filepath.resolveSibling(filepath.name + System.currentTimeMillis())
                        val lastModified = response.headers["last-modified"]
                        try {
                            while (!responseChannel.isClosedForRead) {
                                // Each packet holds at most DEFAULT_BUFFER_SIZE bytes and is
                                // appended straight to disk, so the body is never held in memory
                                // as a whole.
                                val packet = responseChannel.readRemaining(DEFAULT_BUFFER_SIZE.toLong())
                                while (!packet.endOfInput) {
                                    val bytes = packet.readBytes()
                                    temp.appendBytes(bytes)
                                }
                            }
                        } catch (e: Exception) {
                            temp.delete()
                            throw e
                        }
                        // The old file is deleted first because File.renameTo is not guaranteed to
                        // overwrite an existing target.
                        if (filepath.exists())
                            filepath.delete()
                        temp.renameTo(filepath)

                        // The sidecar is written only after the rename, so a stored date always
                        // belongs to a file that was actually replaced.
                        if (!lastModified.isNullOrEmpty()) {
                            val writer = FileWriter(modDate, false)
                            writer.write(lastModified)
                            writer.close()
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.e("CONTENT LOAD", "error loading $urlString", ex)
                Log.e("CONTENT LOAD", ex.stackTraceToString())
                // A failure with a cached copy is reported as "not modified", so callers keep
                // using the old file. Otherwise code keeps whatever status was recorded before the
                // failure, or null.
                if (exists) code = 304
            }
            return@withContext code
        }
    }

    internal val storage = resolveStorage(context)
    /**
     * When true, every referenced file is downloaded again. When false, only files missing from
     * storage are fetched. Set by refresh.
     */
    private var needLoad = true

    internal val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Preloaded images from main and side files
     */
    val preloader = Preloader(resolveResourceDir(context))

    /**
     * main.tsv parsed queue for daemon
     */
    var main: TsvQueue? = null; private set

    /**
     * side.tsv parsed queue for daemon
     */
    var side: TsvQueue? = null; private set

    /**
     * feed.tsv parsed queue for daemon
     */
    var feed: FeedQueue? = null; private set

    /**
     * Content resources parsed queue (for daemon)
     */
    internal var resources: List<Resource>? = null
        set(value) {
            // Assigning an equal list skips the rebuild, so resourceMap keeps its current map
            // object.
            if (value == field) return

            field = value
            // Keyed by resource id, where a duplicate id keeps the last entry. A null list yields
            // an empty map.
            resourceMap = value?.associateBy({ it.id }, { it })?.toMutableMap() ?: mutableMapOf()
        }

    /**
     * index.json parsed data for daemon
     */
    var contentIndex: ContentIndex? = null; private set

    var screensPeriods: ScreenPeriods? = null

    /**
     * settings.json parsed data for daemon
     */
    var settings: ScreenSettings? = null; private set
    val hasOverridingContent: Boolean
        get() = contentIndex?.overridingContent != null
    /**
     * Empty string when there is no overriding content, so check hasOverridingContent to tell the
     * cases apart.
     */
    val overridingContent: String
        get() = contentIndex?.overridingContent ?: ""

    val isReady: Boolean
        get() = contentIndex != null

    /**
     * True only when foreground periods exist, force is not true, and now lies strictly inside
     * none of them. Example: with one period from 1000 to 2000 and now equal to 2000, no period
     * matches, so the result is true.
     */
    val isShutdownRequired: Boolean
        get() {
            val foreground = contentIndex?.foreground ?: return false
            if (foreground.force == true) return false
            val periods = foreground.periods
            if (periods.isNullOrEmpty()) return false

            val timestamp = System.currentTimeMillis()
            return !periods.any { timestamp > it.start && timestamp < it.stop }
        }

        val translation: Resource?
            get() = contentIndex?.translation

        val weather: Weather?
            get() = contentIndex?.weather

        /**
         * The resources setter replaces this object each time it rebuilds, so anything holding the
         * old reference, such as the preloader, must be reassigned afterwards.
         */
        var resourceMap = mutableMapOf<Long, Resource>()

        /**
         * Runs after storage, moshi and indexPath are initialised, because those declarations come
         * earlier in the class body.
         */
        init {
            parse()
        }

        /**
         * Returns true once load reaches its callback. An exception thrown inside parse,
         * processScreenPeriods or load propagates instead. The steps run in order because load
         * reads the index that the first two steps settle.
         */
        suspend fun refresh(withLoad: Boolean = true): Boolean {
            var success = false
            needLoad = withLoad
            return withContext(Dispatchers.IO + job) {
                parse()
                processScreenPeriods()
                load { success = true }
                success
            }
        }

        /**
         * Leaves contentIndex null when the index file is missing, unreadable or not valid JSON.
         */
        fun parse() {
            val jsonAdapter = moshi.adapter(ContentIndex::class.java)
            val indexFile = storage.resolve(indexPath)
            contentIndex = if (indexFile.exists() && indexFile.canRead()) {
                try {
                    jsonAdapter.fromJson(indexFile.readText())
                } catch (ex: Exception) {
                    null
                }
            } else null
            Log.v("CONTENT", contentIndex.toString())
        }

        /**
         * Picks the first period that strictly contains the current time and downloads that
         * screen's index to "<screenId>_index.json", for example "7_index.json". On success it
         * replaces contentIndex with that file's contents. This download ignores needLoad.
         */
        private suspend fun processScreenPeriods() {
            screensPeriods = contentIndex?.screensPeriods
            if (screensPeriods == null) return
            val currentTimeMillis = System.currentTimeMillis()
            val period = screensPeriods!!.periods.firstOrNull {
                it.start < currentTimeMillis && currentTimeMillis < it.stop
            } ?: return

            val screenId = period.screenId
            val screen = screensPeriods!!.screens[screenId] ?: return
            val filename = "${screenId}_index.json"
            val code = saveFile(storage, screen.url, filename)
            // Any other code, including null, keeps the index parsed from indexPath.
            if (code != 304 && code != 200) return

            val jsonAdapter = moshi.adapter(ContentIndex::class.java)
            val file = storage.resolve(filename)
            // If this file cannot be read or parsed, contentIndex becomes null, and the earlier
            // index is lost.
            contentIndex = if (file.exists() && file.canRead()) {
                try {
                    jsonAdapter.fromJson(file.readText())
                } catch (ex: Exception) {
                    null
                }
            } else null
        }

        /**
         * Queues and resources are loaded before the preloader starts, because preloading needs
         * the resource map and the items from main and side.
         */
        suspend fun load(onLoaded: () -> Unit) {
            Log.v("CONTENT LOAD", contentIndex.toString())
            main = contentIndex?.main?.loadTsv()
            side = contentIndex?.side?.loadTsv()
            resources = contentIndex?.resources?.loadList<Resource>()
            // Must follow the resources assignment, since the setter may have replaced resourceMap
            // with a new object.
            preloader.resourceMap = resourceMap
            preloader.add(main?.preloadingItems)
            preloader.add(side?.preloadingItems)
            preloader.start()
            settings = contentIndex?.settings?.loadJson<ScreenSettings>()
            // loadJson accepts only 200, so a 304 or a skipped download yields null here, and the
            // settings then come from settings.json in storage.
            if (settings == null) settings = parse<ScreenSettings>("settings.json")

            feed = contentIndex?.feed?.loadFeed()

            // Called even when some parts are null, so the caller's success only means load ran to
            // this point.
            onLoaded()
            Log.v("CONTENT LOADED", settings.toString())
            Log.v("CONTENT LOADED", resources.toString())
            Log.v("CONTENT LOADED", resourceMap.toString())
        }

        /**
         * Returns at once. The work runs in a new IO scope outside the companion job. Only
         * top-level entries of the resource directory are deleted, and the preloader is rebuilt
         * only when that directory had files.
         */
        fun deleteCachedResources() {
            val resDir = resolveResourceDir(context)

            CoroutineScope(Dispatchers.IO).launch {
                val files = resDir.listFiles()
                if (files != null && files.isNotEmpty()) {
                    preloader.stop()
                    resources = null
                    files.forEach(File::delete)
                    resources = contentIndex?.resources?.loadList<Resource>()
                    preloader.resourceMap = resourceMap
                    preloader.add(main?.preloadingItems)
                    preloader.add(side?.preloadingItems)
                    preloader.start()
                }
            }
        }

        /**
         * Files are matched by the last path segment of the URL, so "a/b/main.tsv" is checked as
         * storage/main.tsv.
         */
        internal fun needToLoadFile(filename: String): Boolean {
            if (needLoad) return true
            val name = File(filename).name
            return !storage.resolve(name).exists()
        }

        /**
         * code stays 200 when the download is skipped, so the file already on disk is parsed. Only
         * a fresh 200 download counts, and a 304 returns null.
         */
        private suspend inline fun <reified T> String.loadJson(): T? {
            var code: Int? = 200
            if (needToLoadFile(this))
                code = saveFile(this)
            if (code != 200) return null

            val filename = File(this).name
            val jsonAdapter = moshi.adapter(T::class.java)
            val file = storage.resolve(filename)
            return if (file.exists() && file.canRead())
                try {
                    jsonAdapter.fromJson(file.readText())
                } catch (ex: Exception) {
                    null
                }
            else null
        }

        /**
         * Unlike loadJson, this also accepts 304 and parses the cached copy.
         */
        private suspend inline fun <reified T> String.loadList(): List<T>? {
            var code: Int? = 200
            if (needToLoadFile(this))
                code = saveFile(this)

            val jsonAdapter = moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java))
            if (code != 200 && code != 304) return null

            val filename = File(this).name
            val file = storage.resolve(filename)
            return if (file.exists() && file.canRead())
                try {
                    jsonAdapter.fromJson(file.readText())
                } catch (ex: Exception) {
                    null
                }
            else null
        }

        private fun resolveContentFilepath(url: String) =
                storage.resolve(File(url).name).absolutePath

        /**
         * The queue is built on the expected file path without checking that the file exists.
         */
        private suspend fun String.loadTsv(): TsvQueue? {
            var code: Int? = 200
            if (needToLoadFile(this))
                code = saveFile(this)
            return if (code != 200 && code != 304) null
            else TsvQueue(resolveContentFilepath(this))
        }

        private suspend fun String.loadFeed(): FeedQueue? {
            var code: Int? = 200
            if (needToLoadFile(this))
                code = saveFile(this)
            return if (code != 200 && code != 304) null
            else FeedQueue(resolveContentFilepath(this))
        }

        /**
         * Reads a file already in storage without downloading it, and returns null when the file
         * is missing, unreadable or malformed.
         */
        private inline fun <reified T> parse(filename: String): T? {
            val jsonAdapter = moshi.adapter(T::class.java)
            val file = storage.resolve(filename)
            return if (file.exists() && file.canRead()) {
                try {
                    jsonAdapter.fromJson(file.readText())
                } catch (ex: Exception) {
                    null
                }
            } else null
        }

        /**
         * Same as the reified parse, but uses the adapter the caller passes in.
         */
        private fun <T> parse(filename: String, jsonAdapter: JsonAdapter<T>): T? {
            val file = storage.resolve(filename)
            return if (file.exists() && file.canRead()) {
                try {
                    jsonAdapter.fromJson(file.readText())
                } catch (ex: Exception) {
                    null
                }
            } else null
        }

        /**
         * Saves under the last path segment of the URL in the content directory.
         */
        internal suspend fun saveFile(urlString: String): Int? {
            val filename = File(urlString).name
            return saveFile(urlString, filename)
        }

        /**
         * resolveStorage(context) gives the same directory as the storage field.
         */
        private suspend fun saveFile(urlString: String, filename: String): Int? =
                saveFile(resolveStorage(context), urlString, filename)

}
