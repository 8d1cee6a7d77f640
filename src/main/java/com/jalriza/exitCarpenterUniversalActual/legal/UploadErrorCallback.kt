/*
 * A request callback that ignores any successful response; errors fall to ApiCallback's own
 * handling.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import com.baidu.baselibrary.request.HttpResult
import callback.ApiCallback

class UploadErrorCallback : ApiCallback<Any>() {
    override fun onSuccess(result: HttpResult<*>?, data: Any?) {

    }
}
