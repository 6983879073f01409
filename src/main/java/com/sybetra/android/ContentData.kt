/*
 * Playback data: main and side item lists, a fullscreen flag, a delay and an optional translation.
 */
package com.sybetra.android

import com.sybetra.android.ui.player.TranslationItem

class ContentData(var main: List<ContentItem>, var side: List<ContentItem>, val fullscreen: Boolean, val delay: Long, val translation: TranslationItem?)
