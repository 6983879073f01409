/*
 * Shared contract for turning a Resource into a Tile, with one ready-made factory each for the
 * main and left areas.
 */
package com.sybetra.android.ui.player

import com.sybetra.android.data.model.Resource

interface SrcTileFactory {
  fun from(item: Resource): Tile

  companion object {
    val main = MainTileFactory()
    val left = LeftTileFactory()
  }
}
