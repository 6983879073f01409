/*
 * Shared preference keys, storage paths, intent actions, endpoint addresses and timing defaults
 * used across the app.
 */
package com.sybetra.android

object Constants {
        /**
         * INIT_TOKEN is null, and JvmField exposes it to Java as a plain static field.
         */
        @JvmField
        val INIT_TOKEN: String? = null

        const val AUTH_TOKEN = "auth_token"
        const val LOGIN_TOKEN = "login_token"
        const val STORAGE = "/scholastic"
        /**
         * Storage paths are built by prefixing STORAGE, e.g. STORAGE_APK becomes
         * /scholastic/apks/.
         */
        const val STORAGE_APK = "$STORAGE/apks/"
        const val STORAGE_LOG = "$STORAGE/log/"
        const val PREFERENCES = "scholastic"
        const val PREFERENCES_IDENTITY = "hardware_id"
        const val PREFERENCES_IDENTITY_IPADDR = "IPADDR"
        const val PREFERENCES_IDENTITY_SERIAL = "SERIAL"
        const val PREFERENCES_IDENTITY_SERIAL_NO = "SERIAL_NO"
        const val PREFERENCES_IDENTITY_SERIAL_NO_IS_UPLOADED = "SERIAL_NO_IS_UPLOADED"
        const val PREFERENCES_IDENTITY_IS_UPLOADED = "IS_UPLOADED"
        const val PREFERENCES_IDENTITY_MY_ID = "MY_ID"
        const val PREFERENCES_NEW_BUILD_UUID = "NEW_BUILD_UUID"
        const val PREFERENCES_NEW_BUILD_APK = "NEW_BUILD_APK"
        const val PREFERENCES_NEW_BUILD_MSG = "NEW_BUILD_MSG"
        const val PREFERENCES_NEW_BUILD_TS = "NEW_BUILD_LAST_TS"
        const val APK_HASH = "scholastic_apk_hash"
        const val INDEX_PATH = "index.json"
        const val BUF_INDEX_PATH = "index_buf.json"

        const val STORAGE_CONTENT = "$STORAGE/content/"

        const val INTENT_CONTENT_UPDATE = "com.sybetra.CONTENT_UPDATE"
        const val INTENT_FOREGROUND = "com.sybetra.FORCE_FOREGROUND"
        const val INTENT_EXTRA_FORCE_FG = "FORCE_FOREGROUND"
        const val INTENT_EXTRA_AUTOSTART = "SCHOLASTIC_AUTOSTART"
        const val LOGIN_REQUIRED = "com.sybetra.LOGIN_REQUIRED"

        /**
         * This is the suffix of the marker file that CleanupAppWorker requires beside each content
         * file.
         */
        const val MODDATE_EXT = ".moddate"

        const val URL = "https://app.signage-service.example"
        const val DEVICE_URL_PATH = "/api/device"

        const val BUNDLE_URL = "$URL/api/v2/device/"
        /**
         * CERTIFICATE_URL, LOG_URL and STATUS_URL all equal BUNDLE_URL, and only their _SUF
         * suffixes differ.
         */
        const val CERTIFICATE_URL =  BUNDLE_URL
        const val CERTIFICATE_URL_SUF = "/certificate"
        const val LOG_URL =  BUNDLE_URL
        const val LOG_URL_SUF = "/log"
        const val STATUS_URL =  BUNDLE_URL
        const val STATUS_URL_SUF = "/status"
        /**
         * This expands to URL followed by /api/device/content.
         */
        const val CONTENT_URL = "$URL$DEVICE_URL_PATH/content"
        /**
         * TOKEN_URL_PATH and LOGIN_URL_PATH are paths only, without the URL host.
         */
        const val TOKEN_URL_PATH = "$DEVICE_URL_PATH/initToken"
        const val LOGIN_URL_PATH = "/api/login"
        const val ACTIVE_BUILD_URL = "$URL/api/builds/active"

        const val BASE_URL = URL

        // 8 hours in milliseconds
        const val NEW_BUILD_APK_TTL = 2 * 4 * 60 * 60 * 1000L

        /**
         * By default, content refreshes every 30 000 ms (30 s) and status every 600 000 ms (10
         * min).
         */
        const val DEFAULT_CONTENT_UPDATE_INTERVAL = 30 * 1000L
        const val DEFAULT_STATUS_UPDATE_INTERVAL = 10 * 60 * 1000L
}
