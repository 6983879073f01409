package com.sybetra.android.content

import com.sybetra.android.data.model.QueueItem
import com.sybetra.android.data.model.Resource
import com.sybetra.android.util.Log

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes

import java.io.File
import java.io.FileWriter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Preloader(
    private val storage: File
) {
    private var job: Job? = null
    var itemsToLoad: List<QueueItem> = listOf()
    var itemsLoaded: List<Long> = listOf()
    lateinit var resourceMap: MutableMap<Long, Resource>

    fun add(queue: List<QueueItem>?) {
        if (queue == null || queue.isEmpty()) return
        val newItems = this.itemsToLoad.toMutableList()
        // avoid re-downloading content previously downloaded
        queue.forEach { item ->
            if (this.itemsLoaded.contains(item.id)) {  // loaded during the current session
                updateToLocalResource(item.id)
            }
            else if (isResourceLoaded(item.id)) { // loaded before the current session
                // mark item as loaded
                this.itemsLoaded += item.id
                // update the resource url to local url
                updateToLocalResource(item.id)
            }
            else { // add to the new queue
                newItems.add(item)
            }
        }
        // nowMillis is in the same unit as the items' timestamps; false
        // sorts before true, so items still ahead of now come first.
        val nowMillis = System.currentTimeMillis()
        // upcoming items first, past items last, each group by timestamp
        this.itemsToLoad = newItems.sortedWith(
            compareBy<QueueItem> { t ->
                t.timestamp < nowMillis
            }.thenBy { it.timestamp }
        )
    }

    /**
     * A resource counts as loaded only if its file exists under storage, its size matches
     * contentLength when that is known, and its .timestamp file exists. A resource missing from
     * the map or without a url is never loaded.
     */
    private fun isResourceLoaded(id: Long) : Boolean {
        val res = this.resourceMap[id] ?: return false
        val url = res.url
        // Only the last path segment of the url is kept, so two urls ending in the same file name
        // share one local file.
        val fileName = File(url).name
        val file = this.storage.resolve(fileName)
        var isFileExists = file.exists()
        if (!isFileExists) return false

        if (res.contentLength != null) {
            isFileExists = res.contentLength == file.length()
            if (!isFileExists) return false
        }
        // also check if timestamp file exists
        return getLocalTimestampFile(url).exists()
    }

    private fun getLocalTimestampFile(url: String) : File {
        val fileName = File(url).nameWithoutExtension
        return this.storage.resolve("$fileName.timestamp")
    }

    private fun updateToLocalResource(id: Long, file: File) {
        this.resourceMap[id]?.let { r ->
            this.resourceMap[id] = r.copy(url = file.absolutePath)
        }
    }
    private fun updateToLocalResource(id: Long) {
        this.resourceMap[id]?.let { r ->
            val url = r.url
            val file = this.storage.resolve(File(url).name)
            updateToLocalResource(id, file)
        }
    }

    val isLoading: Boolean
        get() = job?.isActive ?: false

    fun start() {
        this.itemsToLoad.map { resourceMap[it.id]?.url }.also {
            Log.d("RESOURCE LOAD QUEUE", it.toString())
        }
        if (job?.isActive == true) return // Already started
        // check if all resources have been loaded
        var isLoaded: Boolean = this.resourceMap.keys.all { isResourceLoaded(it) }
        // no need to do anything
        if (this.itemsToLoad.isEmpty() && isLoaded) return

        // The coroutine scope is created here and is not kept, so stop() can only reach it through
        // job.
        job = CoroutineScope(Dispatchers.IO).launch {
            // Load in priority then load all of the resource map
            while (this.isActive && (itemsToLoad.isNotEmpty() || !isLoaded)) {
                if (itemsToLoad.isNotEmpty()) {
                    loadItem()
                } else {
                    // Ids skipped by loadItem (no url, failed download) stay missing until the
                    // next start().
                    val missingIds = this@Preloader.resourceMap.keys.filter { !this@Preloader.itemsLoaded.contains(it) && !isResourceLoaded(it) }.toMutableList()
                    while (missingIds.isNotEmpty()) {
                        loadItem(missingIds.removeAt(0))
                    }
                    isLoaded = true
                }
            }
            // timestamp all old files
            this@Preloader.resourceMap.values.forEach { res ->
                val exactName = File(res.url).name
                if (this@Preloader.storage.resolve(exactName).exists()) {
                    markResourceTimestamp(File(res.url).nameWithoutExtension)
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
    }

    /**
     * Precondition: itemsToLoad is not empty, otherwise [0] throws. The head is removed only
     * after its download ends, even when it fails, so a failing item is not retried forever.
     * It is removed from the queue as it is then, so items that add() queued meanwhile stay.
     */
    private suspend fun loadItem() {
        val item = this.itemsToLoad[0]
        loadItem(item.id)
        this.itemsToLoad = this.itemsToLoad - item
    }

    private suspend fun loadItem(id: Long) {
        // Ids already loaded in this session are skipped, so add() and the full sweep never
        // download the same id twice.
        if (this.itemsLoaded.contains(id)) return
        val res = this.resourceMap[id]
        val url = res?.url ?: return
        try {
            val file = download(url)
            // download() returns the file even when the response was not a success; in that case
            // the file was deleted beforehand and never recreated, so this check leaves the id
            // unloaded.
            if (!file.exists()) return
            // point the resource at the local file
            updateToLocalResource(id, file)
            // record when the file was loaded
            markResourceTimestamp(file.nameWithoutExtension)
            this.itemsLoaded += id
        }
        catch (e: Exception) {
            Log.e("LOADER", "error load $url", e)
        }
    }

    /**
     * The file is overwritten, not appended, so it always holds one value: the milliseconds since
     * epoch as decimal text.
     */
    fun markResourceTimestamp(name: String, timestamp: Long = System.currentTimeMillis()) {
        val file = this.storage.resolve("$name.timestamp")
        val writer = FileWriter(file, false)
        writer.write(timestamp.toString())
        writer.close()
    }

    private suspend fun download(urlString: String) : File {
        val fileName = File(urlString).name
        val file = this.storage.resolve(fileName)
        if (!file.parentFile!!.exists()) {
            file.parentFile!!.mkdirs()
        }
        // An existing copy is deleted first because the body is written with appendBytes, which
        // would otherwise extend the old contents.
        if (file.exists()) {
            file.delete()
        }

        // A new HttpClient is created for each download and closed after it. A download that
        // fails or is cancelled midway deletes its partial file.
        val client = HttpClient()
        val request = HttpRequestBuilder().apply {
            url(urlString)
            method = HttpMethod.Get
        }
        try {
            HttpStatement(request, client).execute { response ->
                val channel: ByteReadChannel = response.body()
                if (response.status.isSuccess()) {
                    while (!channel.isClosedForRead) {
                        val packet = channel.readRemaining(DEFAULT_BUFFER_SIZE.toLong())
                        while (!packet.endOfInput) {
                            val bytes = packet.readBytes()
                            file.appendBytes(bytes)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            file.delete()
            throw e
        } finally {
            client.close()
        }
        return file
    }

    fun timestampUrl(url: String, ts: Long) {
        val file = File(url)
        if (this.storage.resolve(file.name).exists()) {
            markResourceTimestamp(File(url).nameWithoutExtension, ts)
        }
    }
}
