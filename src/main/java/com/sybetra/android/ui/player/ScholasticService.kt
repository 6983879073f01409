/*
 * Declares the device content request. Callers supply all headers in the map, and the response
 * body is decoded into ContentResponse.
 */
package com.sybetra.android.ui.player

import retrofit2.http.GET
import retrofit2.http.HeaderMap

interface ScholasticService {
  @GET("api/device/content")
  suspend fun getContent(@HeaderMap headers: Map<String, String>): ContentResponse
}
