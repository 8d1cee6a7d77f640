/*
 * Exchanges the stored token for a new access token and saves it on success. Both overloads return
 * without a request when no token is stored. The first reports errors only to the view. The second
 * routes the result through RefreshTokenCallback, so the caller also learns when the refresh has
 * ended.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import android.text.TextUtils
import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.user.AccountInfo
import callback.ApiCallback
import view.RefreshCallback

class RefreshTokenPresenter : BasePresenter<BaseView<AccountInfo>>() {

    fun refreshToken() {
        if (TextUtils.isEmpty(UserUtil.getToken())) {
            return
        }
        post(
            ApiUrls.refreshToken,
            mutableMapOf<String, Any>().apply {
                this["old_token"] = UserUtil.getToken()
            },
            object : ApiCallback<AccountInfo>() {
                override fun onSuccess(result: HttpResult<*>?, info: AccountInfo?) {
                    if (info != null) {
                        UserUtil.saveAccessToken(info.accessToken)
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    mView?.onError(e)
                }
            })
    }

    /**
     * When no token is held, this returns before any request, so the callback's onRefreshFinished
     * is never called on that path.
     */
    fun refreshToken(callback: RefreshCallback?) {
        if (TextUtils.isEmpty(UserUtil.getToken())) {
            return
        }
        post(
            ApiUrls.refreshToken,
            mutableMapOf<String, Any>().apply {
                this["old_token"] = UserUtil.getToken()
            },
            RefreshTokenCallback(callback, this)
        )
    }
}
