/*
 * Loads the current account's top-up records, one page of 20 at a time, and gives each list to a
 * data view. Errors go to onLoadError after the base handling, and a null list is not passed on.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.qianbao.TopUpBean

class TopUpRecordPresenter : BasePresenter<DataView<List<TopUpBean>>>() {

    fun getTopUpData(page: Int) {
        val url = ApiUrls.rechargeRecord
        val map = LinkedHashMap<String, Any>()
        // Page 2 sends offset 20 and limit 40. Only page 1 passes true as the post flag, so a
        // first load and a later page are told apart.
        map["offset"] = (page - 1) * 20
        map["limit"] = 20 * page
        map["account_id"] = UserUtil.getUserId()
        post(url, map, (page == 1), object : ApiCallback<List<TopUpBean>>() {
            override fun onError(e: ApiException?) {
                super.onError(e)
                mView?.onLoadError(e)
            }

            override fun onSuccess(result: HttpResult<*>?, list: List<TopUpBean>?) {
                if (null != list) {
                    mView?.onDataLoaded(list)
                }
            }
        })
    }
}
