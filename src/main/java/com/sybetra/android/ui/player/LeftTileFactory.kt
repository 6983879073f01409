/*
 * Turns a Resource into a tile: a LeftBreakTile copying its breaktime fields when one is present,
 * otherwise a LeftImgTile with its url.
 */
package com.sybetra.android.ui.player

import com.sybetra.android.data.model.Resource

class LeftTileFactory : SrcTileFactory {
  override fun from(item: Resource): Tile {
    val breaktime = item.breaktime
    return if (breaktime != null) {
      LeftBreakTile(
        item.id,
        breaktime.text,
        breaktime.bgColor,
        breaktime.fgColor,
        breaktime.stopAt
      )
    } else {
      LeftImgTile(item.id, item.url)
    }
  }
}
