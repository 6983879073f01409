/*
 * Serves timed entries from a text file whose lines hold a 13-character timestamp, one separator
 * character and a number. QueueIterator takes a window of lines from loadItems, starting with the
 * line in effect at the requested time. When its list runs out, it reloads the next window from
 * the timestamp it last returned. hasNext turns false only when such a reload finds nothing, and
 * preloadingItems keeps the first window with repeated ids dropped.
 */
package com.sybetra.android.data.model

import com.github.doyaaaaaken.kotlincsv.dsl.csvReader
import com.sybetra.android.util.Log
import java.io.File

class TsvQueue(private val filepath: String) {
    /**
     * Read once at construction using the current clock; if the file is missing then, this stays
     * empty even if the file appears later.
     */
    val preloadingItems: List<QueueItem> = iterator(System.currentTimeMillis()).firstItems

    /**
     * Each call builds a fresh iterator that reads the file again from the start.
     */
    fun iterator(timestamp: Long): QueueIterator = QueueIterator(this, timestamp)

    private fun parseItems(timestamp: Long): List<QueueItem> {
        val reader = csvReader { delimiter = '\t' }
        val items = arrayListOf<QueueItem>()
        reader.open(filepath) {
            var previousRow: List<String>? = null
            // The first row at or past this boundary is still added, because the stop check runs
            // after the row is handled.
            val boundaryTimestamp = timestamp + 120000
            var row = readNext()
            var shouldStop = false

            while (!shouldStop && row != null) {
                try {
                    val rowTimestamp = row.component1().toLong()
                    if (rowTimestamp > timestamp) {
                        if (items.size == 0 && previousRow != null) {
                            items.add(QueueItem(previousRow.component1().toLong(), previousRow.component2().toLong()))
                        }

                        items.add(QueueItem(rowTimestamp, row.component2().toLong()))
                    }

                    previousRow = row
                    // A row that fails to parse leaves previousRow and shouldStop unchanged and is
                    // skipped.
                    shouldStop = rowTimestamp >= boundaryTimestamp
                } catch (error: Exception) {
                    // Ignore broken rows
                }

                row = readNext()
            }

            close()
        }
        return items
    }

    private fun loadItems(timestamp: Long, initial: Boolean = false): List<QueueItem> {
        val file = File(filepath)
        if (!file.exists()) return emptyList()

        return try {
            file.bufferedReader().use { reader ->
                val result = mutableListOf<QueueItem>()
                var previousLine: String? = null
                // Example: with timestamp 1000 and lines at 900, 1100 and 1201100, the first load
                // gives 900, 1100 and 1201100, then stops, since 1201100 reaches 1000 + 1200000.
                val boundaryTimestamp = timestamp + 1200000
                var line = reader.readLine()
                var shouldStop = false

                while (!shouldStop && line != null) {
                    // A line this short cannot hold the timestamp, the separator and a value, so
                    // it is skipped without becoming previousLine.
                    if (line.length < 15) {
                        line = reader.readLine()
                        continue
                    }

                    var lineTimestamp = 0L
                    try {
                        lineTimestamp = line.substring(0, 13).toLong()

                        if (lineTimestamp > timestamp) {
                            // Only the first load adds the line in effect at timestamp; a reload
                            // starts after an entry already returned, so adding it again would
                            // repeat it.
                            if (initial && result.size == 0 && previousLine != null) {
                                result.add(previousLine.toQueueItem(null))
                            }

                            result.add(line.toQueueItem(lineTimestamp))
                        }
                    } catch (error: Exception) {
                        Log.e("TSV", "line parse error", error)
                    }

                    previousLine = line
                    shouldStop = lineTimestamp >= boundaryTimestamp
                    line = reader.readLine()
                }

                result.toList()
            }
        } catch(ex: Exception) {
            Log.e("TSV", "parse error", ex)
            emptyList()
        }
    }

    /**
     * Character 13 is skipped as the separator; a value that is not a number throws, and loadItems
     * catches and logs that.
     */
    private fun String.toQueueItem(timestamp: Long?): QueueItem = QueueItem(
        timestamp ?: substring(0, 13).toLong(),
        substring(14).toLong()
    )

    class QueueIterator(
        private val queue: TsvQueue,
        private var timestamp: Long
    ): Iterator<QueueItem> {
        private var items = queue.loadItems(timestamp, true)
        private var index = 0
        private var hasMore = items.isNotEmpty()

        override fun hasNext(): Boolean = hasMore

        // Callers must check hasNext first: on an empty list this indexing throws.
        override fun next(): QueueItem {
            val record = items[index++]

            // Reloads as soon as the last item is taken, so hasNext already tells whether more
            // items exist.
            if (index > (items.size - 1)) {
                items = queue.loadItems(record.timestamp)
                hasMore = items.isNotEmpty()
                index = 0
            }

            return record
        }

        // Built from the current window, so after next() has reloaded it covers a later part of
        // the file.
        val firstItems: List<QueueItem>
            get() {
                val existing = mutableSetOf<Long>()

                return items.filter {
                    if (existing.contains(it.id)) {
                        false
                    } else {
                        existing.add(it.id)
                        true
                    }
                }
            }
    }
}
