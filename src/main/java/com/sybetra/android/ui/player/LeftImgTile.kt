/*
 * Tile that carries only an id and a source string.
 */
package com.sybetra.android.ui.player

data class LeftImgTile(
  override val id: Long,
  override val src: String
) : SrcTile()
