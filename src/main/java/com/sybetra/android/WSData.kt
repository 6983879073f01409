package com.sybetra.android

/**
 * restart is true once an update was installed and the app should restart.
 */
data class WSData(val restart: Boolean)
