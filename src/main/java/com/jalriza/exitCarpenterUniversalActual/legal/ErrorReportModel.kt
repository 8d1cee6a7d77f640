/*
 * Posts error reports for the current account, and null remarks and order go out as empty strings
 * so both keys are always present.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.util.UserUtil

class ErrorReportModel : BasePresenter<BaseView<Any?>>() {

    fun uploadErrorMsg(errorType: String = "recharger", remarks: String?, order: String?) {
        post(ApiUrls.sendRechargeError, mutableMapOf<String, Any>().apply {
            this["account_id"] = UserUtil.getUserId()
            this["error_type"] = errorType
            this["remarks"] = remarks ?: ""
            this["order"] = order ?: ""
        }, UploadErrorCallback())
    }

    /**
     * Sends the same error type as the default, with the arguments reordered to fit
     * uploadErrorMsg.
     */
    fun uploadErrorMsgWhenRechargeSuccess(order: String?, remarks: String?) {
        uploadErrorMsg("recharger", remarks, order)
    }
}
