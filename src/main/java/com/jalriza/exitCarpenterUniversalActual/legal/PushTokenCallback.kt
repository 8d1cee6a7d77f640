/*
 * Stores the push registration token locally only once the server accepts it, since only onSuccess
 * is overridden.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import callback.ApiCallback

class PushTokenCallback(private val token: String?) : ApiCallback<Any>() {

    override fun onSuccess(result: HttpResult<*>?, data: Any?) {
        UserUtil.saveRegistrationToken(token)
    }
}
