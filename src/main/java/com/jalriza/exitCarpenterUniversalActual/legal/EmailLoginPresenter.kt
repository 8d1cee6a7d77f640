package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.github.bean.app.StateBean

/** The e-mail login's presenter: has a login code sent to the address. */
class EmailLoginPresenter : BasePresenter<Any>() {

    /**
     * Only the address is sent, and the result goes to the given callback, not a view.
     */
    fun getVerificationCode(email: String, callback: ApiCallback<StateBean>) {
        val params = LinkedHashMap<String, Any>()
        params["email"] = email
        post(ApiUrls.sendCode, params, callback)
    }
}
