/*
 * Tile subtype carrying no content, whose id defaults to -1.
 */
package com.sybetra.android.ui.player

data class EmptyTile (
    override val id: Long? = -1L
): Tile()
