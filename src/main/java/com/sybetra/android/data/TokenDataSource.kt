/*
 * Fetches a device token and a link from one GET endpoint. The request sends the caller's id, the
 * device model from android.os.Build, and fixed flavor and version values as query parameters.
 * Network builds its own Moshi, OkHttp and Retrofit instances on first access, separate from
 * LoginDataSource's but with the same timeouts and base URL. getToken puts the decoded
 * TokenResponse into Result.Success and turns any failure other than cancellation into
 * Result.Error.
 */
package com.sybetra.android.data

import android.os.Build
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class TokenDataSource {

    data class TokenResponse(val token: String, val link: String)

    interface ScholasticService {
        @GET("/api/device/initToken")
        suspend fun getToken(@Query("id") token: String?, @Query("model") model: String, @Query("flavor") flavor: String, @Query("versionName") versionName: String, @Query("versionCode") versionCode: String): TokenResponse
    }

    object Network {

        private val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

        private val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build()

        private val retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://app.example")
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()

        val api: ScholasticService = retrofit.create(ScholasticService::class.java)

    }

    suspend fun getToken(token: String?): Result<TokenResponse> {
        return try {
            Result.Success(Network.api.getToken(token, Build.MODEL, "newlineStandard", "3.0.16", "348"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Any other Throwable becomes an IOException inside Result.Error, so this method
            // throws only on coroutine cancellation.
            Result.Error(IOException("Error getting token", e))
        }
    }
}
