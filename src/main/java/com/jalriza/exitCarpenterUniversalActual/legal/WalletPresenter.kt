/*
 * Fetches the wallet balance for the stored user id through postWithLoading and passes the
 * QianbaoBean to the DataView. A null bean leaves the view untouched, and no error handler is
 * overridden here.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.qianbao.QianbaoBean

class WalletPresenter : BasePresenter<DataView<QianbaoBean>>() {

    fun getWalletBalance() {
        val url = ApiUrls.walletBalance
        val map = LinkedHashMap<String, Any>()
        map["account_id"] = UserUtil.getUserId()
        postWithLoading(url, map, object : ApiCallback<QianbaoBean>() {
            override fun onSuccess(result: HttpResult<*>?, bean: QianbaoBean?) {
                if (null != bean) {
                    mView?.onDataLoaded(bean)
                }
            }
        })
    }
}
