/*
 * Tile with break text, background and foreground colors, and a stopAt value.
 */
package com.sybetra.android.ui.player

data class LeftBreakTile(
  override val id: Long,
  val text: String,
  val bgColor: String,
  val fgColor: String,
  val stopAt: Long
) : Tile()
