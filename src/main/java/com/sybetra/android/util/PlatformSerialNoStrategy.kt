/*
 * Returns the device serial by running getprop ro.serialno through runCmdWithResult on every
 * getSerial call.
 */
package com.sybetra.android.util

import android.content.Context
import com.sybetra.android.runCmdWithResult
import kotlinx.coroutines.withTimeoutOrNull

/***
 * 通过上下文和协程获取设备序列号信息。
 */
class PlatformSerialNoStrategy(val context: Context) {

    suspend fun getSerial() : String? {
        return serialNumberSystem
    }

    // Currently always yields null.
    private suspend fun getSerialNewline(): String? = withTimeoutOrNull(10_000) {
        null
    }

    /**
     * Nothing is cached, so each read runs the command again.
     */
    private val serialNumberSystem: String?
        //获取系统命令级的设备序列号
        get() = runCmdWithResult(context, arrayListOf("getprop","ro.serialno"))
}
