/*
 * Holds a video tile: its id, its source URL, a loop flag that can change, and its playback
 * volume.
 */
package com.sybetra.android.ui.player

data class MainVideoTile(
  override val id: Long?,
  override val src: String,
  var loop: Boolean = false,
  val volume: Float
) : SrcTile()
