package com.sybetra.android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Environment
import com.sybetra.android.util.Log
import com.sybetra.android.util.PlatformSerialNoStrategy
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * The app's folder under external storage, holding content/, resources/, log/ and apks/. The three
 * forms share one JVM signature, so two of them carry their own JVM names.
 */
fun getStorage(context: Context): File =
    File(Environment.getExternalStorageDirectory().absolutePath + Constants.STORAGE)

@JvmName("getStorageOf")
fun Context.getStorage(): File = getStorage(this)

val Context.storage: File
    @JvmName("storageOf") get() = getStorage(this)

/**
 * The stored auth token, "" when there is none.
 */
fun getToken(context: Context): String =
    context.getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE)
        .getString(Constants.AUTH_TOKEN, "") ?: ""

private val IDENTITY_KEYS = listOf(
    Constants.PREFERENCES_IDENTITY_MY_ID,
    Constants.PREFERENCES_IDENTITY_SERIAL,
    Constants.PREFERENCES_IDENTITY_IPADDR
)

private fun identityPreferences(context: Context) =
    context.getSharedPreferences(Constants.PREFERENCES_IDENTITY, Context.MODE_PRIVATE)

/**
 * Stores the identity extras (MY_ID, SERIAL, IPADDR) a launching intent carries. A changed value
 * marks the identity for upload with the next status post.
 */
fun handleIdentityIntent(context: Context, intent: Intent?) {
    val extras = intent?.extras ?: return
    val pref = identityPreferences(context)
    val changed = IDENTITY_KEYS.filter {
        extras.containsKey(it) && extras.get(it)?.toString() != pref.getString(it, null)
    }
    if (changed.isEmpty()) return

    Log.d("IDENTITY", extras.toStringAll())
    with(pref.edit()) {
        changed.forEach { putString(it, extras.get(it)?.toString()) }
        putBoolean(Constants.PREFERENCES_IDENTITY_IS_UPLOADED, false)
        commit()
    }
}

/**
 * The stored identity as a JSON object, or null when there is none or it was already posted.
 */
fun getIdentityToPost(context: Context): String? {
    val pref = identityPreferences(context)
    if (pref.getBoolean(Constants.PREFERENCES_IDENTITY_IS_UPLOADED, false)) return null
    val identity = IDENTITY_KEYS.filter { pref.contains(it) }.associateWith { pref.getString(it, null) }
    return if (identity.isEmpty()) null else JSONObject(identity).toString()
}

fun setIdentityPosted(context: Context) {
    identityPreferences(context).edit().putBoolean(Constants.PREFERENCES_IDENTITY_IS_UPLOADED, true).commit()
}

fun resetIdentityUploaded(context: Context) {
    identityPreferences(context).edit().putBoolean(Constants.PREFERENCES_IDENTITY_IS_UPLOADED, false).commit()
}

/**
 * Reads the serial number (blocking, so not on the main thread) and stores it; a new value is
 * marked for upload.
 */
fun trySerialNo(context: Context) {
    val serial = runBlocking { PlatformSerialNoStrategy(context).getSerial() }
    if (serial.isNullOrEmpty()) return
    val pref = identityPreferences(context)
    if (pref.getString(Constants.PREFERENCES_IDENTITY_SERIAL_NO, null) == serial) return
    with(pref.edit()) {
        putString(Constants.PREFERENCES_IDENTITY_SERIAL_NO, serial)
        putBoolean(Constants.PREFERENCES_IDENTITY_SERIAL_NO_IS_UPLOADED, false)
        commit()
    }
}

fun getSerialNoToPost(context: Context): String? {
    val pref = identityPreferences(context)
    if (pref.getBoolean(Constants.PREFERENCES_IDENTITY_SERIAL_NO_IS_UPLOADED, false)) return null
    return pref.getString(Constants.PREFERENCES_IDENTITY_SERIAL_NO, null)
}

fun setSerialNoPosted(context: Context) {
    identityPreferences(context).edit().putBoolean(Constants.PREFERENCES_IDENTITY_SERIAL_NO_IS_UPLOADED, true).commit()
}

fun getAvailableBytes(context: Context): Long = Environment.getExternalStorageDirectory().usableSpace

/**
 * The first IPv4 address of an interface that is up and not the loopback.
 */
fun getIpAddress(context: Context): String? = try {
    NetworkInterface.getNetworkInterfaces().asSequence()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.asSequence() }
        .firstOrNull { it is Inet4Address }?.hostAddress
} catch (e: Exception) {
    Log.e("IP ADDRESS", e)
    null
}

/**
 * A name-based UUID of the installed APK's bytes. It is kept in the APK_HASH preferences under the
 * APK's size and modification time, so it is computed again only after the APK changes.
 */
fun getBuildUUID(context: Context): String {
    val apk = File(context.packageCodePath)
    val key = "${apk.length()}_${apk.lastModified()}"
    val pref = context.getSharedPreferences(Constants.APK_HASH, Context.MODE_PRIVATE)
    return pref.getString(key, null) ?: UUID.nameUUIDFromBytes(apk.readBytes()).toString().also {
        pref.edit().clear().putString(key, it).apply()
    }
}

fun clearNewDownloadedVersionInfo(pref: SharedPreferences) {
    with(pref.edit()) {
        remove(Constants.PREFERENCES_NEW_BUILD_UUID)
        remove(Constants.PREFERENCES_NEW_BUILD_APK)
        remove(Constants.PREFERENCES_NEW_BUILD_MSG)
        remove(Constants.PREFERENCES_NEW_BUILD_TS)
        apply()
    }
}

/**
 * Runs the command and returns its trimmed output, or null when it cannot start or exits non-zero.
 */
fun runCmdWithResult(context: Context, args: ArrayList<String>): String? = try {
    val proc = ProcessBuilder(args).start()
    val output = proc.inputStream.bufferedReader().readText()
    if (proc.waitFor() == 0) output.trim() else null
} catch (e: Exception) {
    Log.e("CMD", "error running $args", e)
    null
}

/**
 * Runs a command sent by the server in a root shell.
 */
fun runCmd(context: Context, cmd: String) {
    Log.d("CMD", "$cmd -> ${runCmdWithResult(context, arrayListOf("su", "-c", cmd))}")
}
