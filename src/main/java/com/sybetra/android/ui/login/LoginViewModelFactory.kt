/*
 * Builds LoginViewModel for ViewModelProvider. It wires a LoginRepository over new data sources
 * and the app-private preferences file that holds the tokens.
 */
package com.sybetra.android.ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sybetra.android.data.LoginDataSource
import com.sybetra.android.data.LoginRepository
import com.sybetra.android.data.TokenDataSource

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
class LoginViewModelFactory(private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype of LoginViewModel, such as ViewModel, so the
        // unchecked cast stays valid.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(
                loginRepository = LoginRepository(
                    dataSource = LoginDataSource(),
                    tokenDataSource = TokenDataSource()
                ),
                preferences = context.getSharedPreferences("scholastic", Context.MODE_PRIVATE),
            ) as T
        }
        // Any other requested class is rejected instead of created.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
