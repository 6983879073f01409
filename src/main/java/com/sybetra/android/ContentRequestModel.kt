/*
 * Fetches display content from a server over HTTP, turns the JSON reply into ContentData and
 * exposes it as LiveData, polling again after the interval each reply gives. The first read of
 * data starts the loop: load runs the request on the IO dispatcher, processData builds the main
 * and side item lists, and loadData publishes the result and schedules the next poll. Between
 * polls, scheduleNextMain and scheduleNextSide each drop the head item of one list after a delay,
 * republishing a new ContentData built from the current value.
 */
package com.sybetra.android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.sybetra.android.ui.player.TranslationItem
import com.sybetra.android.util.Log

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.jemzart.jsonkraken.JsonArray
import net.jemzart.jsonkraken.JsonKraken
import net.jemzart.jsonkraken.JsonNumber
import net.jemzart.jsonkraken.JsonObject

class ContentRequestModel : ViewModel() {
    /**
     * Created lazily, so the first access through data also starts the first loadData call.
     */
    private val mutableData: MutableLiveData<ContentData> by lazy {
        MutableLiveData<ContentData>().also {
            loadData()
        }
    }
    val data: LiveData<ContentData> get() = mutableData

    /**
     * Only a Result.Success schedules another call, so a failed load publishes nothing and ends
     * the polling chain.
     */
    private fun loadData() {
        viewModelScope.launch {
            when (val result = load()) {
                is Result.Success<ContentData> -> {
                    mutableData.value = result.data
                    // Poll again after the interval the server asked for
                    viewModelScope.launch {
                        delay(result.data.delay)
                        loadData()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Any missing key or wrongly typed value throws a cast exception, which load turns into
     * Result.Error.
     */
    private fun processData(data: JsonObject): ContentData {
        val main: ArrayList<ContentItem> = arrayListOf()
        val mainToConvert = data["content"] as JsonArray
        var fullscreen = false
        mainToConvert.forEach { value ->
            if(!fullscreen) {
                if ((value as JsonObject).containsKey("fullscreen")) {
                    if (value["fullscreen"].cast<Boolean>()) {
                        fullscreen = true
                    }
                }
            }
            val url = value["url"].cast<String>()
            val duration = (value["duration"] as JsonNumber).value.toLong()
            val item = ContentItem(url=url, duration=duration)
            addPreload(item.url)
            main.add(item)
        }
        val side: ArrayList<ContentItem> = arrayListOf()
        // In fullscreen mode the side array is not read at all, so side stays empty even if the
        // reply has entries.
        if (!fullscreen) {
            val sideToConvert = data["side"] as JsonArray
            sideToConvert.forEach { value ->
                val url = value["url"].cast<String>()
                val duration = (value["duration"] as JsonNumber).value.toLong()
                val item = ContentItem(url=url, duration=duration)
                addPreload(item.url)
                side.add(item)
            }
        }
        // A missing translation key gives a null translation.
        val translation = when (data["translation"]) {
            null -> { null }
            else -> {
                val value = data["translation"]
                val url = value["url"].cast<String>()
                val streamId = value["streamId"].cast<Long>()
                TranslationItem(url, streamId)
            }
        }
        Log.v("TTT", translation.toString())
        // requestInterval becomes the delay in milliseconds that loadData waits before polling
        // again.
        val delay = (data["requestInterval"] as JsonNumber).value.toLong()
        return ContentData(main=main, side=side, fullscreen=fullscreen, delay=delay, translation=translation)
    }

    private suspend fun load(): Result<ContentData> {
        return withContext(Dispatchers.IO) {
            val url = URL("https://app.signage-service.example/api/device/content")
            // The cast gives null only when the connection is not HTTP, and that case becomes
            // Result.Error, as do a failed request and a reply that processData cannot read.
            return@withContext try {
                val connection = url.openConnection() as? HttpURLConnection
                if (connection != null) {
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Content-Type", "application/json; utf-8")
                    connection.setRequestProperty("Accept", "application/json")
                    connection.setRequestProperty("X-Auth-Token", "YOUR_AUTH_TOKEN")
                    // The whole body is read into one string before parsing, and the reader is
                    // closed by use.
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    val toConvert = JsonKraken.deserialize<JsonObject>(response)
                    Result.Success<ContentData>(processData(toConvert))
                } else {
                    Result.Error(Exception("Cannot open HttpURLConnection"))
                }
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
    }

    /**
     * Each holds the pending advance for one list, so a new schedule call can cancel the previous
     * one.
     */
    private var loopMain: Job? = null
    private var loopSide: Job? = null

    /**
     * data must already hold a value when the delay ends, because the value is read with a
     * non-null assertion.
     */
    fun scheduleNextMain(delay: Long) {
        loopMain?.cancel()
        loopMain = viewModelScope.launch {
            delay(delay)
            // The side item keeps showing while main advances, so its remaining duration shrinks
            // by the time that passed; for example 10000 minus a 4000 delay leaves 6000.
            if(mutableData.value!!.side.isNotEmpty()) {
                mutableData.value!!.side[0].duration -= delay
            }
            // A new ContentData is set with the head main item dropped. Translation is always
            // null here, so the next poll is the only source of a translation.
            mutableData.value =
            ContentData(
                main=mutableData.value!!.main.drop(1),
                side=mutableData.value!!.side,
                fullscreen=mutableData.value!!.fullscreen,
                delay=mutableData.value!!.delay,
                translation = null
            )
        }
    }

    /**
     * Mirrors scheduleNextMain with the lists swapped, and also sets translation to null.
     */
    fun scheduleNextSide(delay: Long) {
        loopSide?.cancel()
        loopSide = viewModelScope.launch {
            delay(delay)
            // Here the head main item loses the elapsed side delay, for example 8000 minus 3000
            // leaves 5000.
            if(mutableData.value!!.main.isNotEmpty()) {
                mutableData.value!!.main[0].duration -= delay
            }
            mutableData.value =
            ContentData(
                main=mutableData.value!!.main,
                side=mutableData.value!!.side.drop(1),
                fullscreen=mutableData.value!!.fullscreen,
                delay=mutableData.value!!.delay,
                translation = null
            )
        }
    }

    private fun addPreload(url: String) {
    }
}
