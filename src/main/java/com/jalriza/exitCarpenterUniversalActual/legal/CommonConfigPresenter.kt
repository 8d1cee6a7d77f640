/*
 * Sends account-scoped config, language and hidden-book requests, and the two that need a user id
 * return silently without one.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import android.text.TextUtils
import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView
import com.baidu.baselibrary.util.UserUtil
import helper.PrefsHelper

class CommonConfigPresenter : BasePresenter<DataView<List<String>>>() {
    fun getCommonConfig() {
        val url = ApiUrls.config
        val map = LinkedHashMap<String, Any>()
        map["account_id"] = UserUtil.getUserId()
        post(url, map, ConfigCallback())
    }

    fun getLanguageList() {
        // The reset runs before the user check, so it happens even when no request is sent.
        PrefsHelper.reset()
        if (TextUtils.isEmpty(UserUtil.getUserId())) return
        post(ApiUrls.packageLanguages, LanguageCallback())
    }

    fun getHideBooks(callback: ApiCallback<List<String>>) {
        // Without a user id the caller's callback is never invoked.
        if (TextUtils.isEmpty(UserUtil.getUserId())) return
        val url = ApiUrls.bookBlackList
        val map = LinkedHashMap<String, Any>()
        map["account_id"] = UserUtil.getUserId()
        post(url, map, callback)
    }
}
