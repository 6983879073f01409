/*
 * Drives the login screen. On creation it starts a loop that sends the stored login token to the
 * repository, saves any changed token and publishes a link built from the response, then repeats
 * every minute until viewModelScope is cancelled. Form edits pass through loginDataChanged into
 * loginFormState. login submits credentials, saves the returned auth token and posts a LoginResult
 * after a short pause. SharedPreferences keeps both tokens across restarts.
 */
package com.sybetra.android.ui.login

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sybetra.android.R
import com.sybetra.android.data.LoginRepository
import com.sybetra.android.data.Result
import com.sybetra.android.data.TokenDataSource
import com.sybetra.android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginViewModel(private val loginRepository: LoginRepository, private val preferences: SharedPreferences) : ViewModel() {

    private val _loginForm = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = _loginForm

    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    private val _loginLink = MutableLiveData<String>()
    val loginLink: LiveData<String> = _loginLink

    /**
     * This flag stays true until both fields have been non-empty at the same time; after it flips
     * it never resets.
     */
    private var skipCheck = true

    init {
        retrieveToken()
    }

    // Refreshes the login token and link, then schedules itself again after a minute
    private fun retrieveToken () {
        val tokenFromPrefs = preferences.getString("login_token", null)
        Log.v("LOGIN TOKEN", if (tokenFromPrefs == null) "NO_TOKEN" else "TOKEN_PRESENT")
        viewModelScope.launch {
            try {
                val tokenResponse = loginRepository.getToken(tokenFromPrefs)
                if (tokenResponse is Result.Success) {
                    // The token is written only when it differs, so an unchanged token causes no
                    // preference write.
                    if (tokenFromPrefs != tokenResponse.data.token) {
                        Log.v("LOGIN TOKEN", "saving new token")
                        preferences.edit().putString("login_token", tokenResponse.data.token).apply()
                    }
                    _loginLink.postValue("https://app.learning-portal.example" + tokenResponse.data.link)
                }
            } catch (e: Exception) {
                Log.e("LOGIN TOKEN", "error", e)
            }
            // The delay and the recursive call sit outside the try, so a failed request still
            // reschedules; cancelling viewModelScope ends the delay and the chain.
            delay(60000)
            retrieveToken()
        }
    }

    fun login(deviceName: String, password: String) {
        viewModelScope.launch {
            try {
                val result = loginRepository.login(deviceName, password)
                if (result is Result.Success) {
                    // The auth token is saved before the delay, so it is stored even if no result
                    // is posted.
                    preferences.edit().putString("auth_token", result.data).apply()
                }
                delay(2000)
                _loginResult.postValue(
                        if (result is Result.Success) {
                            LoginResult(success = LoggedInUserView(displayName = result.data))
                        } else {
                            LoginResult(error = R.string.login_failed)
                        }
                )
            } catch (_: Exception) {

            }
        }
    }

    fun loginDataChanged(deviceName: String, password: String) {
        // For example, a name of "a" with an empty password keeps skipCheck true and yields an
        // empty form state. Once both fields have held text, later changes are validated, so
        // clearing a field then shows an error.
        if (skipCheck && deviceName.isNotEmpty() && password.isNotEmpty()) {
            skipCheck = false
        }
        if (skipCheck) {
            _loginForm.value = LoginFormState()
            return
        }
        // Only the first failing field gets an error, because the password is checked only after
        // the device name passes.
        if (!isDeviceNameValid(deviceName)) {
            _loginForm.value = LoginFormState(usernameError = R.string.invalid_device_name)
        } else if (!isPasswordValid(password)) {
            _loginForm.value = LoginFormState(passwordError = R.string.invalid_password)
        } else {
            _loginForm.value = LoginFormState(isDataValid = true)
        }
    }

    private fun isDeviceNameValid(deviceName: String): Boolean {
        return deviceName.isNotBlank()
    }

    private fun isPasswordValid(password: String): Boolean {
        return password.isNotBlank()
    }
}
