/*
 * Holds a temperature and an icon, both kept as strings.
 */
package com.sybetra.android.ui.player

data class Weather(val temp: String, val icon: String)
