package com.sybetra.android.ui.player

import androidx.recyclerview.widget.DiffUtil

import com.sybetra.android.data.model.Feed

/**
 * Feeds are the same item when their ids match, and unchanged when id and text both match.
 */
class FeedDiffCallback : DiffUtil.ItemCallback<Feed>() {
  override fun areItemsTheSame(oldItem: Feed, newItem: Feed): Boolean = oldItem.id == newItem.id

  /**
   * DiffUtil asks this only for items whose ids matched, so a changed text rebinds the row in
   * place.
   */
  override fun areContentsTheSame(oldItem: Feed, newItem: Feed): Boolean = oldItem == newItem
}
