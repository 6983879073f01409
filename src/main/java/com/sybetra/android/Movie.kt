package com.sybetra.android

import java.io.Serializable

/**
 * A video passed to the playback screen as the "Movie" extra.
 */
data class Movie(
    val id: Long,
    val title: String?,
    val description: String?,
    val backgroundImageUrl: String?,
    val cardImageUrl: String?,
    val videoUrl: String?
) : Serializable
