/*
 * One content entry: its URL and a duration that can be changed.
 */
package com.sybetra.android

class ContentItem(val url: String, var duration: Long)
