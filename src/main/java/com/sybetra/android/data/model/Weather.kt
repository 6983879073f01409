/*
 * Carries an icon and a temperature, both stored as strings.
 */
package com.sybetra.android.data.model

data class Weather(
    val icon: String,
    val temp: String
)
