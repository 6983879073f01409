/*
 * Lists four layouts; the flags separate the two non-tile layouts from tiled ones, and portrait
 * layouts from landscape.
 */
package com.sybetra.android.data.model

enum class ScreenType {
    LANDSCAPE, PORTRAIT, LANDSCAPE_TILES, PORTRAIT_TILES;

    val fullscreen: Boolean get() = this == LANDSCAPE || this == PORTRAIT
    val portrait: Boolean get() = this == PORTRAIT || this == PORTRAIT_TILES
}
