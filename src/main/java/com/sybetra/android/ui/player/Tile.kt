/*
 * Root of the closed tile hierarchy, in which every tile exposes a nullable id.
 */
package com.sybetra.android.ui.player

sealed class Tile {
  abstract val id: Long?
}
