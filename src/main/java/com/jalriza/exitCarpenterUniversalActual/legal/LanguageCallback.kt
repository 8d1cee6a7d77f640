/*
 * Persists a successful language-list response by serializing the whole list to JSON and saving
 * that string through PrefsHelper.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import callback.ApiCallback
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.JsonUtils
import com.github.bean.app.LanguageItemBean
import helper.PrefsHelper

internal class LanguageCallback() : ApiCallback<List<LanguageItemBean>>() {
    override fun onSuccess(result: HttpResult<*>?, list: List<LanguageItemBean>?) {
        // A null list skips the save entirely.
        if (list != null) {
            PrefsHelper.saveLanguages(JsonUtils.toJson(list))
        }
    }
}
