/*
 * Holds one text view and shows a feed's text in it, or no text when the feed is null.
 */
package com.sybetra.android.ui.player

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.sybetra.android.data.model.Feed

class FeedViewHolder(val feedView: AppCompatTextView) : RecyclerView.ViewHolder(feedView) {
  fun bind(item: Feed?) {
    feedView.text = item?.text
  }
}
