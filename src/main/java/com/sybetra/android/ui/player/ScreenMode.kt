/*
 * Lists the two screen orientations, read from their JSON names by Moshi.
 */
package com.sybetra.android.ui.player

import com.squareup.moshi.Json

enum class ScreenMode {
  @Json(name = "3portrait")
  PORTRAIT,
  @Json(name = "3landscape")
  LANDSCAPE,
}
