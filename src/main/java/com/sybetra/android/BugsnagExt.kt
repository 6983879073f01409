/*
 * Keeps the Bugsnag user in step with the token and screen settings, and does nothing before
 * Bugsnag starts or when both inputs are empty.
 */
package com.sybetra.android

import com.bugsnag.android.Bugsnag
import com.sybetra.android.data.model.ScreenSettings

fun setBugsnagUser(token: String, settings: ScreenSettings?) {
    if (!Bugsnag.isStarted()) {
        return
    }

    if (token.isNotEmpty() || settings != null) {
        val id: String?
        var email: String? = null
        var name: String? = null
        if (settings != null) {
            // The email is built as location@district, e.g. locationName A and districtName B give
            // A@B; with null settings, email and name are cleared.
            email = "${settings.locationName}@${settings.districtName}"
            name = settings.deviceName
        }

        if (token.isNotEmpty()) {
            id = token
        } else {
            id = Bugsnag.getUser().id
        }
        // setUser is called only when a field differs.
        if (Bugsnag.getUser().id != id || Bugsnag.getUser().email != email || Bugsnag.getUser().name != name) {
            Bugsnag.setUser(id, email, name)
        }
    }
}
