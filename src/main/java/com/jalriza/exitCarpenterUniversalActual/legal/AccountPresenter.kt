/*
 * Sends the account-deletion requests and passes each parsed StateBean to the attached
 * StateCallback view, or the ApiException to its onError.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import app.view.StateCallback
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.app.StateBean

/**
 * Account deletion: reads the account's deletion state, and asks for a deletion (1) or cancels a
 * pending one (0).
 */
class AccountPresenter : BasePresenter<StateCallback>() {

    fun getAccountState(showLoading: Boolean) {
        // The state query sends no parameters, and the caller decides whether the loading display
        // is shown.
        post(ApiUrls.searchUnregister, LinkedHashMap<String, Any>(), showLoading, object : ApiCallback<StateBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: StateBean?) {
                // A success with null data, or with no view attached, reaches the view in no form.
                data?.let { mView?.showState(it) }
            }

            override fun onError(e: ApiException) {
                mView?.onError(e)
            }
        })
    }

    fun delAccount(type: Int) {
        val params = LinkedHashMap<String, Any>()
        params["type"] = type
        post(ApiUrls.unregisterUser, params, true, object : ApiCallback<StateBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: StateBean?) {
                // The type that was sent comes back with the result, so the view learns which of
                // the two requests this answers.
                data?.let { mView?.showStateWithCode(it, type) }
            }

            override fun onError(e: ApiException) {
                mView?.onError(e)
            }
        })
    }
}
