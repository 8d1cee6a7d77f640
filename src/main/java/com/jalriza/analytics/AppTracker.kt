package com.jalriza.analytics

import log.Logger

/** The user profile the analytics keep (uid, login, push state). Nothing is sent anywhere: it goes to the app log. */
class AppTracker {
    companion object {
        var hasUid = false
        var loggedIn = false
        var pushEnabled = false
        var pushStatus: String? = ""

        @JvmStatic
        fun trackLogin(type: String?, openId: String?, email: String?, nickname: String?) =
            Logger.log("AppTracker", "login $type openId=$openId email=$email name=$nickname")

        /**
         * Only logs the profile again; it records nothing about the login itself.
         */
        @JvmStatic
        fun onLogin() = refreshAccount()

        /**
         * Reads the flags as they are now, so set them before calling this.
         */
        fun refreshAccount() =
            Logger.log("AppTracker", "profile hasUid=$hasUid loggedIn=$loggedIn push=$pushEnabled ($pushStatus)")
    }
}
