/*
 * Callback for a token refresh that has a RefreshCallback. A returned account's access token is
 * saved. The caller's onRefreshFinished runs after both error and success, and also when the body
 * is null, so the caller learns the refresh has ended either way. Errors also go to the
 * presenter's view.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.user.AccountInfo
import callback.ApiCallback
import view.RefreshCallback

class RefreshTokenCallback(
    private val callback: RefreshCallback?,
    private val presenter: RefreshTokenPresenter
) : ApiCallback<AccountInfo>() {
    override fun onError(e: ApiException?) {
        super.onError(e)
        presenter.mView?.onError(e)
        callback?.onRefreshFinished()
    }

    override fun onSuccess(result: HttpResult<*>?, info: AccountInfo?) {
        if (info != null) {
            UserUtil.saveAccessToken(info.accessToken)
        }
        callback?.onRefreshFinished()
    }
}
