package com.sybetra.android

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sybetra.android.util.Log
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the server's active build. When it is not the installed one, its APK is downloaded into
 * storage apks/, recorded in the NEW_BUILD_* preferences for the player's install banner, and
 * handed to the root installer. A build downloaded less than NEW_BUILD_APK_TTL ago is not
 * downloaded again.
 */
class UpdateAppWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val json = URL(Constants.ACTIVE_BUILD_URL).readText()
            val build = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(ActiveBuildData::class.java).fromJson(json)!!
            val installed = getBuildUUID(context)
            Log.d("UPDATER", "active $build, installed $installed")
            // Any mismatch with the installed UUID starts an update, including an older build.
            if (build.uuid != installed) update(build)
            Result.success()
        } catch (e: Exception) {
            Log.e("UPDATER", e)
            Result.failure()
        }
    }

    private fun update(build: ActiveBuildData) {
        val pref = context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE)
        val apk = getStorage(context).resolve("apks").resolve("${build.uuid}.apk")
        // The download is skipped only when this build is recorded, its file exists and the record
        // is younger than NEW_BUILD_APK_TTL.
        if (pref.getString(Constants.PREFERENCES_NEW_BUILD_UUID, null) == build.uuid && apk.exists() &&
            pref.getLong(Constants.PREFERENCES_NEW_BUILD_TS, 0) + Constants.NEW_BUILD_APK_TTL > System.currentTimeMillis()) return

        apk.parentFile!!.mkdirs()
        URL(build.url).openStream().use { input -> apk.outputStream().use { input.copyTo(it) } }

        // The record is written only after the copy finishes, so a download that throws leaves the
        // previous record in place.
        with(pref.edit()) {
            putString(Constants.PREFERENCES_NEW_BUILD_UUID, build.uuid)
            putString(Constants.PREFERENCES_NEW_BUILD_APK, apk.name)
            putString(Constants.PREFERENCES_NEW_BUILD_MSG, build.msg)
            putLong(Constants.PREFERENCES_NEW_BUILD_TS, System.currentTimeMillis())
            // commit() writes synchronously, so the record is stored before the installer runs.
            commit()
        }

        RootInstaller.install(apk.absolutePath)
    }
}
