/*
 * Sits between callers and the two data sources. login asks LoginDataSource for a token, and only
 * on success passes it to setDeviceToken and then registers the device through updateDevice before
 * returning the original login Result. getToken delegates straight to TokenDataSource, and logout
 * clears the in-memory user before calling the data source's logout.
 */
package com.sybetra.android.data

import com.sybetra.android.data.model.LoggedInUser

/**
 * Requests authentication from the remote data source and keeps the logged-in user in memory.
 */

class LoginRepository(val dataSource: LoginDataSource, val tokenDataSource: TokenDataSource) {

    var user: LoggedInUser? = null
        private set

    val isLoggedIn: Boolean
        get() = user != null

    fun logout() {
        user = null
        dataSource.logout()
    }

    suspend fun login(deviceName: String, password: String): Result<String> {
        // handle login
        val result = dataSource.login(password, password)

        if (result is Result.Success) {
            setDeviceToken(result.data)
            this.postNewDevice(result.data, deviceName)
        }

        return result
    }

    private suspend fun postNewDevice(token: String, deviceName: String) {
        dataSource.updateDevice(token, deviceName)
    }

    suspend fun getToken(token: String?): Result<TokenDataSource.TokenResponse> {
        return tokenDataSource.getToken(token)
    }

    private fun setDeviceToken(token: String) {
    }
}
