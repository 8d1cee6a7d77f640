package com.jalriza.analytics

import log.Logger

/** Login analytics. Nothing is sent anywhere: events go to the app log. */
class AppTracker {
    companion object {
        var hasUid = false
        var loggedIn = false

        @JvmStatic
        fun trackLogin(type: String?, openId: String?, email: String?, nickname: String?) =
            Logger.log("AppTracker", "login $type openId=$openId email=$email name=$nickname")

        @JvmStatic
        fun onLogin() = Logger.log("AppTracker", "onLogin hasUid=$hasUid loggedIn=$loggedIn")
    }
}
