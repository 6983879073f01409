/*
 * Background cleanup job that prunes old log files, content files without a modification-date
 * marker, and resource files past retention. doWork runs the three steps in turn, each in its own
 * try block, so a failure in one is logged and the rest still run. It then reports success either
 * way.
 */
package com.sybetra.android

import android.content.Context
import android.os.Environment

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.sybetra.android.Constants.MODDATE_EXT
import com.sybetra.android.data.model.Content
import com.sybetra.android.util.Log

import java.io.File
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class CleanupAppWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        try {
            deleteOldLogs()
        } catch (e: Exception) {
            Log.e("SCHOLASTIC_cleanup_logs", e)
        }

        try {
            deleteFailedContent()
        } catch (e: Exception) {
            Log.e("SCHOLASTIC_cleanup_content", e)
        }

        try {
            deleteOldResources()
        } catch (e: Exception) {
            Log.e("SCHOLASTIC_cleanup_resources", e)
        }

        return Result.success()
    }

    // Removes the legacy "yokel" directory from external storage
    private fun deleteOldYokelDir() {
        val externalStorage = Environment.getExternalStorageDirectory()
        val yokel = externalStorage.resolve("yokel")
        if (!yokel.exists()) {
            return
        }

        yokel.deleteRecursively()
    }

    private fun deleteFailedContent() {
        // listFiles gives null when the directory is missing or unreadable, so both that case and
        // an empty listing end early.
        val contentDir = Content.resolveStorage(context)
        val files = contentDir.listFiles()
        if (files.isNullOrEmpty()) {
            return
        }

        for(file in files) {
            // Marker files are skipped. A content file is kept only if a sibling with the same
            // base name plus MODDATE_EXT exists, e.g. video.mp4 needs video.moddate.
            if (!file.isFile || file.name.endsWith(MODDATE_EXT)) {
                continue
            }

            val moddateFile = file.resolveSibling(file.nameWithoutExtension + MODDATE_EXT)
            if (!moddateFile.exists()) {
                file.delete()
            }
        }
    }

    private fun deleteOldResources() {
        val resourceDir = Content.resolveResourceDir(context)
        val files = resourceDir.listFiles()
        if (files.isNullOrEmpty()) {
            return
        }
        // The cut-off is now minus 15 days in epoch milliseconds. It is compared with the number
        // stored in each file's .timestamp sibling.
        val retentionDate = ZonedDateTime.now().minusDays(15).toInstant().toEpochMilli()

        for(file in files) {
            if (!file.isFile || file.name.endsWith(".timestamp")) {
                continue
            }
            val timestampFile = resourceDir.resolve(file.nameWithoutExtension + ".timestamp")
            val modDate = if (timestampFile.exists())
                timestampFile.readText().toLongOrNull() else null
            // A missing or unparsable timestamp counts as expired, so both the file and any
            // timestamp file are removed.
            if (modDate == null || modDate < retentionDate) {
                if (timestampFile.exists()) {
                    timestampFile.delete()
                }
                file.delete()
            }
        }
    }

    private fun deleteOldLogs() {
        val logDir = File(Log.getLogDir())
        val files = logDir.listFiles()
        if (files.isNullOrEmpty()) {
            return
        }

        // Logs dated before five days ago are deleted, e.g. on the 10th, files from the 5th onward
        // are kept.
        val retentionDate = LocalDate.now().minusDays(5)
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH")
        for(file in files) {
            if (!file.isFile) {
                continue
            }
            // A name that does not match the pattern throws here, which stops the loop for the
            // remaining files; doWork logs the exception.
            val date = LocalDate.parse(file.name, formatter)
            if (date == null || date.isBefore(retentionDate)) {
                file.delete()
            }
        }
    }
}
