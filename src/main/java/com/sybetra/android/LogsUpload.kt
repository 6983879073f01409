package com.sybetra.android

import com.sybetra.android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import java.io.File

/**
 * Sends the log files to the server as one multipart form, a "file" part per log file.
 */
class LogsUpload(private val token: String) {
    suspend fun doUpload() {
        // listFiles gives null for a missing or unreadable directory, and then nothing is sent. An
        // empty directory still posts a form with no parts.
        val files = File(Log.getLogDir()).listFiles()?.filter { it.isFile } ?: return
        val response = HttpClient().submitFormWithBinaryData(
            Constants.LOG_URL + token + Constants.LOG_URL_SUF,
            formData {
                files.forEach {
                    // Each file is read whole into memory before the request is built.
                    append("file", it.readBytes(), Headers.build {
                        append(HttpHeaders.ContentDisposition, "filename=\"${it.name}\"")
                    })
                }
            }
        )
        // A non-2xx reply is only logged and doUpload returns normally, so the caller cannot tell
        // it failed.
        if (!response.status.isSuccess()) Log.e("LOG UPLOAD", "status ${response.status}")
    }
}
