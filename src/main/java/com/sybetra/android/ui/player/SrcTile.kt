/*
 * Base class for tiles that carry a source string in addition to the id from Tile.
 */
package com.sybetra.android.ui.player

sealed class SrcTile: Tile() {
  abstract val src: String
}
