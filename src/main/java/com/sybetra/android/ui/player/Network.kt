/*
 * Builds one shared Retrofit client that decodes JSON with Moshi and exposes the ScholasticService
 * API created from it.
 */
package com.sybetra.android.ui.player

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object Network {

  /**
   * KotlinJsonAdapterFactory lets Moshi fill Kotlin classes through reflection, including their
   * constructor default values.
   */
  private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

  private val retrofit = Retrofit.Builder()
    .baseUrl("https://app.player-backend.example")
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()

  /**
   * Created once, when Network is first accessed. Every request path resolves against the base URL
   * above.
   */
  val api = retrofit.create(ScholasticService::class.java)
}
