/*
 * Writes each log call to logcat when the current level allows it and, when file logging is on,
 * hands a timestamped line to a background HandlerThread that appends it to one file per hour.
 * onChangeLogLevel turns logLevel into five flags; it runs at init and on every setLogLevel. File
 * writes happen only after setLogToFile(context, true) has created the thread and mHandler; until
 * then, queued writes are dropped. The folder and file name are read when the queued task runs,
 * not when the call is made.
 */
package com.sybetra.android.util

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import com.sybetra.android.getStorage
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Date

/**
 * 打日志专用类。
 */
object Log {
	/**
	 * One file per hour: calls at 14:05 and 14:59 on the same day share a file, and 15:00 starts a
	 * new one.
	 */
	const val filenameFormat = "yyyy-MM-dd_HH"
	/**
	 * Default folder, used until setLogToFile replaces it.
	 */
	private var PATH_LOG_FOLDER = Environment.getExternalStorageDirectory().absolutePath + "/scholastic/log/"
	private var logToFile = false
	private var mHandler: Handler? = null
	private var logToFileThread: HandlerThread? = null
	/**
	 * The logging methods read these flags, not logLevel itself, so they must be refreshed through
	 * onChangeLogLevel after logLevel changes.
	 */
	private var log_e = false
	private var log_w = false
	private var log_i = false
	private var log_d = false
	private var log_v = false
	private const val ERRORS_ONLY = 1
	private const val ERRORS_WARNINGS = 2
	private const val ERRORS_WARNINGS_INFO = 3
	private const val ERRORS_WARNINGS_INFO_DEBUG = 4
	private const val ERRORS_WARNINGS_INFO_DEBUG_VERBOSE = 5
	/**
	 * The default of 5 turns on all five flags.
	 */
	private var logLevel = ERRORS_WARNINGS_INFO_DEBUG_VERBOSE

	/**
	 * Sets the flags to match the default level before the first logging call.
	 */
	init {
		onChangeLogLevel()
	}

	fun v(tag: String?, message: String) {
		if (log_v) android.util.Log.v(tag, message)
		if (logToFile)
			asyncWriteToFile("V", tag, message)
	}


	/**
	 * Each formatting overload formats separately for logcat and for the file, so the arguments
	 * are formatted twice when both are on; a null format throws NullPointerException.
	 */
	fun v(tag: String?, format: String?, vararg args: Any) {
		if (log_v) android.util.Log.v(tag, String.format(format!!, *args))
		if (logToFile)
			asyncWriteToFile("V", tag, String.format(format!!, *args))
	}

	fun d(tag: String?, message: String) {
		if (log_d) android.util.Log.d(tag, message)
		if (logToFile)
			asyncWriteToFile("D", tag, message)
	}

	fun d(tag: String?, format: String?, vararg args: Any?) {
		if (log_d) android.util.Log.d(tag, String.format(format!!, *args))
		if (logToFile) asyncWriteToFile("D", tag, String.format(format!!, *args))
	}

	fun i(tag: String?, message: String) {
		if (log_i) android.util.Log.i(tag, message)
		if (logToFile)
			asyncWriteToFile("I", tag, message)
	}

	fun i(tag: String?, format: String?, vararg args: Any) {
		if (log_i) android.util.Log.i(tag, String.format(format!!, *args))
		if (logToFile)
			asyncWriteToFile("I", tag, String.format(format!!, *args))
	}

	fun w(tag: String?, message: String) {
		if (log_w) android.util.Log.w(tag, message)
		if (logToFile)
			asyncWriteToFile("W", tag, message)
	}

	fun w(tag: String?, format: String?, vararg args: Any) {
		if (log_w) android.util.Log.w(tag, String.format(format!!, *args))
		if (logToFile)
			asyncWriteToFile("W", tag, String.format(format!!, *args))
	}

	/**
	 * The file text is the message, a newline, then throwableToString, which starts with the
	 * message again.
	 */
	fun w(tag: String?, e: Throwable) {
		if (log_w) android.util.Log.w(tag, e.message, e)
		if (logToFile)
			asyncWriteToFile("W", tag, String.format("%s\n%s", e.message, throwableToString(e)))
	}

	fun w(tag: String?, message: String?, e: Throwable) {
		if (log_w) android.util.Log.w(tag, message, e)
		if (logToFile)
			asyncWriteToFile("W", tag, String.format("%s\n%s", message, throwableToString(e)))
	}

	fun e(tag: String?, message: String) {
		if (log_e) android.util.Log.e(tag, message)
		if (logToFile)
			asyncWriteToFile("E", tag, message)
	}

	fun e(tag: String?, format: String?, vararg args: Any?) {
		if (log_e) android.util.Log.e(tag, String.format(format!!, *args))
		if (logToFile)
			asyncWriteToFile("E", tag, String.format(format!!, *args))
	}

	fun e(tag: String?, e: Throwable) {
		if (log_e) android.util.Log.e(tag, e.message, e)
		if (logToFile)
			asyncWriteToFile("E", tag, String.format("%s\n%s", e.message, throwableToString(e)))
	}

	fun e(tag: String?, message: String?, e: Throwable) {
		if (log_e) android.util.Log.e(tag, message, e)
		if (logToFile)
			asyncWriteToFile("E", tag, String.format("%s\n%s", message, throwableToString(e)))
	}

	/**
	 * Appends only this throwable's own frames, one per line, and ends with a newline; causes are
	 * not followed.
	 */
	private fun throwableToString(e: Throwable): String {
		val sb = StringBuilder()
		sb.append(e.message)
		for (el in e.stackTrace) {
			sb.append("\n")
			sb.append(el.toString())
		}
		sb.append("\n")
		return sb.toString()
	}

	/**
	 * The trailing slash is needed because getRecentLogFilePath and writeToFile append the file
	 * name directly; turning logging off quits the thread, and Looper quit drops any writes still
	 * queued.
	 */
	fun setLogToFile(context: Context, logging: Boolean) {
		PATH_LOG_FOLDER = context.getStorage().resolve("log/").absolutePath
		if (!PATH_LOG_FOLDER.endsWith('/')) PATH_LOG_FOLDER += "/"
		logToFile = logging
		if (logging) initLogToFileThread() else {
			if (logToFileThread != null) destroyLogToFileThread()
		}
	}

	fun getLogDir(): String {
		return PATH_LOG_FOLDER
	}

	fun isLogToFile(): Boolean {
		return logToFile
	}

	/**
	 * Based on the current hour, so the file may not exist yet.
	 */
	fun getRecentLogFilePath(): String {
		return PATH_LOG_FOLDER + currentFileName
	}

	/**
	 * The level gates logcat output only; values below 1 silence logcat, values above 5 act like
	 * 5, and file logging is unaffected.
	 */
	fun setLogLevel(aLogLevel: Int) {
		logLevel = aLogLevel
		onChangeLogLevel()
	}

	private fun onChangeLogLevel() {
		log_e = logLevel >= ERRORS_ONLY
		log_w = logLevel >= ERRORS_WARNINGS
		log_i = logLevel >= ERRORS_WARNINGS_INFO
		log_d = logLevel >= ERRORS_WARNINGS_INFO_DEBUG
		log_v = logLevel >= ERRORS_WARNINGS_INFO_DEBUG_VERBOSE
	}

	fun finalize() {
		if (logToFile) destroyLogToFileThread()
	}

	private fun initLogToFileThread() {
		// A thread from an earlier call is quit, so only one runs.
		logToFileThread?.quit()
		// Runs at background priority so writes compete less with the UI thread.
		logToFileThread = HandlerThread("Log", android.os.Process.THREAD_PRIORITY_BACKGROUND)
		logToFileThread!!.start()
		mHandler = Handler(logToFileThread!!.looper)
	}

	/**
	 * Needs a running thread; both callers check for one first.
	 */
	private fun destroyLogToFileThread() {
		logToFileThread!!.quit()
		logToFileThread = null
		mHandler = null
	}

	/**
	 * When mHandler is null, the message is silently dropped.
	 */
	private fun asyncWriteToFile(level: String, tag: String?, message: String) {
		mHandler?.post { writeToFile(level, tag, message) }
	}

	/**
	 * Runs on the Log thread; if mkdirs fails, FileWriter's IOException is caught below.
	 */
	private fun writeToFile(level: String, tag: String?, message: String) {
		val f = File(PATH_LOG_FOLDER + currentFileName)
		//noinspection ResultOfMethodCallIgnored
		f.parentFile!!.mkdirs()
		try {
			// Appends a line like "2020-01-31 14:05:09 D/Main: started".
			BufferedWriter(FileWriter(f, true)).use { out -> out.write(String.format(
					"%s %s/%s: %s\n",
					android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", Date()),
					level,
					tag,
					message
			)) }
		} catch (e: IOException) {
			// Failures go to logcat only, never back into the file.
			android.util.Log.w("Log", "Cannot write to log file", e)
		} catch (e: OutOfMemoryError) {
			android.util.Log.w("Log", "Error writing to log file", e)
		}
	}

	/**
	 * Recomputed from the clock on every read.
	 */
	val currentFileName: CharSequence
		get() = android.text.format.DateFormat.format(filenameFormat, Date())
}
