/*
 * Holds an image tile, made of an optional id and the image source URL.
 */
package com.sybetra.android.ui.player

data class MainTile(override val id: Long?, override val src: String) : SrcTile()
