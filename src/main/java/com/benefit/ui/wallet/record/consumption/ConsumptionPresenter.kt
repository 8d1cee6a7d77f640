/*
 * Builds the paging parameters for one page of purchase records, posts them, and passes either the
 * list or the error to the attached view.
 */
package com.benefit.ui.wallet.record.consumption

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.qianbao.ConsumptionBean

/** Loads the chapter purchases of the wallet, 20 a page (pages from 1), as TopUpRecordPresenter does the top-ups. */
class ConsumptionPresenter : BasePresenter<DataView<List<ConsumptionBean>>>() {

    fun getPurchaseRecord(page: Int) {
        val map = LinkedHashMap<String, Any>()
        // Page 1 sends offset 0 and limit 20; page 3 sends offset 40 and limit 60.
        map["offset"] = (page - 1) * 20
        map["limit"] = 20 * page
        map["account_id"] = UserUtil.getUserId()
        // The third argument to post is true only for the first page; LinkedHashMap keeps the
        // parameters in insertion order.
        post(ApiUrls.purchaseRecord, map, page == 1, object : ApiCallback<List<ConsumptionBean>>() {
            override fun onError(e: ApiException?) {
                super.onError(e)
                mView?.onLoadError(e)
            }

            // A null list becomes an empty one so the view always gets a list; when mView is null
            // neither callback reaches a view.
            override fun onSuccess(result: HttpResult<*>?, list: List<ConsumptionBean>?) {
                mView?.onDataLoaded(list ?: emptyList())
            }
        })
    }
}
