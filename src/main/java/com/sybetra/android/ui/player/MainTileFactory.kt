/*
 * Turns a Resource into a tile based on its URL. An empty URL gives an EmptyTile, and a name whose
 * guessed type is an image gives a MainTile. Anything else becomes a non-looping video tile.
 */
package com.sybetra.android.ui.player

import com.sybetra.android.data.model.Resource
import java.net.URLConnection

class MainTileFactory : SrcTileFactory {
  override fun from(item: Resource): Tile {
    return when {
      item.url.isEmpty() -> {
        EmptyTile()
      }
      // The guess reads only the file name's extension, so x.png gives image/png. An unknown
      // extension gives null, and the URL falls through to the video case.
      URLConnection.guessContentTypeFromName(item.url)?.startsWith("image") == true -> {
        MainTile(item.id, item.url)
      }
      else -> {
        // A missing audio part gives a volume of 0.
        MainVideoTile(item.id, item.url, false, item.audio?.volume ?: 0.0f)
      }
    }
  }
}
