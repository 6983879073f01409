/*
 * Reads a feed schedule from a JSON file once, when the object is built, and answers time-based
 * questions about it. The constructor parses the file into data, then gathers every period
 * boundary into a sorted set. getNextTimePoint tells when the active periods may next change, and
 * getFeeds returns the feeds that belong to periods active right now.
 */
package com.sybetra.android.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sybetra.android.util.Log
import java.io.File
import java.util.SortedSet

class FeedQueue(private val filepath: String) {
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private val jsonAdapter = moshi.adapter(FeedData::class.java)
    // timePoints is derived from data, so data has to be parsed first
    val data = this.parseJson()
    private val timePoints = this.getTimePoints()

    /**
     * Returns null when the file is missing or unreadable, or when parsing throws.
     */
    private fun parseJson(): FeedData? {
        val file = File(filepath)
        if (file.exists() && file.canRead()) {
            try {
                val content = file.readText()
                return jsonAdapter.fromJson(content)
            } catch (error: Exception) {
                Log.e("FEED", "PARSE ERROR", error)
            }
        }
        return null
    }

    /**
     * Duplicate boundaries collapse into one entry, and entries are sorted ascending, so start 100
     * and stop 100 give one point.
     */
    private fun getTimePoints(): SortedSet<Long>? {
        val periods = this.data?.periods ?: return null
        val result = mutableSetOf<Long>()
        for (period in periods) {
            if (period.start != null) {
                result.add(period.start)
            }
            if (period.stop != null) {
                result.add(period.stop)
            }
        }
        return result.toSortedSet()
    }

    /**
     * Returns the first boundary strictly after now: for points {100, 200}, now 150 gives 200, and
     * now 200 gives null.
     */
    fun getNextTimePoint(): Long? {
        val timePoints = this.timePoints ?: return null
        val now = System.currentTimeMillis()
        for (time in timePoints) {
            if (now < time) {
                return time
            }
        }
        return null
    }

    /**
     * A period counts only when start < now < stop, and a null bound leaves that side open. Item
     * ids from all such periods are merged, and the feeds keep their stored order.
     */
    fun getFeeds(): List<Feed>? {
        val now = System.currentTimeMillis()
        val periods = this.data?.periods ?: return null
        var items = setOf<Long>()
        for (period in periods) {
            if (period.stop != null && period.stop <= now) {
                continue
            }
            if (period.start != null && period.start >= now) {
                continue
            }
            items = items.plus(period.items)
        }
        return this.data.feeds.filter { items.contains(it.id) }
    }
}
