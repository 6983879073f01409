/*
 * Wraps two POST calls to one backend in suspend functions that return Result instead of throwing.
 * The nested Network object builds a single Moshi parser, OkHttp client and Retrofit instance on
 * first access and exposes the generated ScholasticService. Both login and updateDevice go through
 * Network.api and put the decoded response into Result.Success. Any failure other than coroutine
 * cancellation becomes an IOException inside Result.Error, and cancellation is rethrown so
 * structured concurrency still works.
 */
package com.sybetra.android.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

class LoginDataSource {

    /**
     * Moshi's reflective Kotlin adapter fills token from the JSON field of the same name; a
     * response without it fails to decode and comes back from login as Result.Error.
     */
    data class LoginResponse(val token: String)

    suspend fun login(username: String, password: String): Result<String> {
        return try {
            Result.Success(Network.api.login(username, password).token)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Every other failure, including non-IO errors, is wrapped in an IOException, so
            // callers get Result.Error; only coroutine cancellation is passed on.
            Result.Error(IOException("Error getting token", e))
        }
    }

    data class DeviceResponse(val token: String, val name: String)

    interface ScholasticService {
        /**
         * The paths begin with a slash, so they resolve against the root of the base URL, and
         * every argument is sent as a query parameter.
         */
        @POST("/api/login")
        suspend fun login(@Query("username") username: String, @Query("password") password: String): LoginResponse

        @POST("/api/device")
        suspend fun updateDevice(@HeaderMap headers: Map<String, String>, @Query("name") name: String, @Query("build") build: String): DeviceResponse

    }

    object Network {

        private val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

        /**
         * The connect and write timeouts are 30 seconds, and a response gets up to 90 seconds to
         * arrive.
         */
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

    /**
     * Sends the token in the X-Auth-Token header and the device name as a query parameter, and
     * returns the decoded token and name on success.
     */
    suspend fun updateDevice(token: String, name: String): Result<DeviceResponse> {
        return try {
            Result.Success(Network.api.updateDevice(mapOf("X-Auth-Token" to token), name, ""))
        } catch (e: CancellationException) {
            // Rethrown ahead of the Throwable catch, so a cancelled caller stops instead of
            // receiving an error Result.
            throw e
        } catch (e: Throwable) {
            Result.Error(IOException("Error getting token", e))
        }
    }

    fun logout() {
    }
}
