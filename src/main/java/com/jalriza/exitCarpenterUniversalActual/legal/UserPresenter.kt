/*
 * Loads account data for a view that implements AccountCallback. getUserInfo posts the stored user
 * id and passes the account info to the view. It then calls onRequestFinished after both success
 * and error. getUnReadFeedback posts the same id and passes only the unread flag to the view.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.book.UnReadNumBean
import com.github.bean.user.AccountInfo
import log.Logger
import app.view.AccountCallback

class UserPresenter : BasePresenter<AccountCallback>() {

    fun getUserInfo() {
        val userId = UserUtil.getUserId()
        // With no stored user id it returns before any request is made, so onRequestFinished is
        // never called and a view waiting for it gets nothing.
        if (userId.isNullOrEmpty()) {
            Logger.log("UserPresenter-->getUserInfo-->userId is empty-->return")
            return
        }

        val url = ApiUrls.userInfo
        val map = LinkedHashMap<String, Any>()
        // The id is read again from UserUtil rather than reusing userId, and it is sent under the
        // account_id key.
        map["account_id"] = UserUtil.getUserId()
        post(url, map, object : ApiCallback<AccountInfo>() {
            override fun onSuccess(result: HttpResult<*>?, info: AccountInfo?) {
                if (null != info) {
                    mView?.onDataLoaded(info)
                }
                // This runs on success whether or not info was null, and onError calls it too, so
                // the view's loading state ends on both paths.
                mView?.onRequestFinished()
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                mView?.onRequestFinished()
            }
        })
    }

    fun getUnReadFeedback() {
        val url = ApiUrls.unreadFeedback
        val map = LinkedHashMap<String, Any>()
        map["account_id"] = UserUtil.getUserId()
        post(url, map, object : ApiCallback<UnReadNumBean>() {
            override fun onSuccess(result: HttpResult<*>?, bean: UnReadNumBean?) {
                if (null != bean) {
                    mView?.onAccountStatus(bean.hasUnRead)
                }
            }
        })
    }
}
