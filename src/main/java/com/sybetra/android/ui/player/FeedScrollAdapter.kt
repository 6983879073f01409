/*
 * Connects a FeedAdapter to an AutoScrollContent list: init gives the view a vertical
 * LinearLayoutManager, turns looping on, attaches the adapter and opens auto scrolling at speed.
 * Font settings pass straight through to the adapter.
 */
package com.sybetra.android.ui.player

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.teseo.studios.autoscrollcontent.AutoScrollContent
import com.sybetra.android.data.model.Feed

class FeedScrollAdapter(val context: Context, val view: AutoScrollContent) {
  var fontSize: Float
    get() = feedAdapter.fontSize
    set(value) { feedAdapter.fontSize = value }
  var fontName: String?
    get() = feedAdapter.fontName
    set(value) { feedAdapter.fontName = value }
  var speed: Int = 80
    set(value) {
      field = value
      view.openAutoScroll(value)
    }

  /**
   * Null or empty feeds are replaced by this single blank Feed, so the adapter never gets an empty
   * list.
   */
  private val emptyList = mutableListOf(Feed(0, ""))
  private val feedAdapter = FeedAdapter().also { it.submitList(emptyList) }

  fun setFeeds(feeds: List<Feed>?) {
    if (feeds === null || feeds.isEmpty()) {
      feedAdapter.submitList(emptyList)
    } else {
      view.setLoopEnabled(true)
      feedAdapter.submitList(feeds)
      view.openAutoScroll(speed = speed)
    }
  }
  init {
    view.layoutManager = LinearLayoutManager(view.context).also {
      it.orientation = LinearLayoutManager.VERTICAL
    }
    view.setLoopEnabled(true)
    view.adapter = feedAdapter
    view.openAutoScroll(speed = speed)
  }
}
