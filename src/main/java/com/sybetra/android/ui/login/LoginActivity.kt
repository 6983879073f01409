package com.sybetra.android.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybetra.android.R
import com.sybetra.android.ui.player.PlayerActivity

/**
 * Device name and password form. The login button is enabled only for a valid form; a successful
 * login (auth token stored by LoginViewModel) goes on to the player.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        val deviceName = findViewById<EditText>(R.id.device_name)
        val password = findViewById<EditText>(R.id.password)
        val login = findViewById<Button>(R.id.login)
        val loading = findViewById<ProgressBar>(R.id.loading)

        // ViewModelProvider keeps one instance for this activity, so the view model and its
        // LiveData survive a configuration change.
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory(this))
            .get(LoginViewModel::class.java)

        loginViewModel.loginFormState.observe(this, Observer {
            // A null state is ignored, which leaves the current errors and button state as they
            // were.
            val loginState = it ?: return@Observer
            login.isEnabled = loginState.isDataValid
            deviceName.error = loginState.usernameError?.let { error -> getString(error) }
            password.error = loginState.passwordError?.let { error -> getString(error) }
        })

        loginViewModel.loginResult.observe(this, Observer {
            val loginResult = it ?: return@Observer
            // The spinner hides on every result, whether it is an error or a success.
            loading.visibility = View.GONE
            loginResult.error?.let { error ->
                Toast.makeText(applicationContext, error, Toast.LENGTH_SHORT).show()
            }
            // CLEAR_TOP with SINGLE_TOP reuses a running PlayerActivity instead of stacking
            // another. finish() keeps the login screen off the back stack.
            if (loginResult.success != null) {
                startActivity(Intent(this, PlayerActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
            }
        })

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Both fields are revalidated when either one changes, so the button state matches
                // the current pair.
                loginViewModel.loginDataChanged(deviceName.text.toString(), password.text.toString())
            }
        }
        deviceName.addTextChangedListener(watcher)
        password.addTextChangedListener(watcher)

        val submit = {
            loading.visibility = View.VISIBLE
            loginViewModel.login(deviceName.text.toString(), password.text.toString())
        }
        password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && login.isEnabled) submit()
            false
        }
        login.setOnClickListener { submit() }
    }
}
