/*
 * Posts the auto-buy query for one page and hands the outcome to the attached view. A result goes
 * to onDataLoaded as a list, empty when the response has none. An error goes to onLoadError after
 * the base callback's own handling.
 */
package com.jalriza.romanfic.qianbao

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.qianbao.AutoBuyBean

/** Loads the books on auto purchase, 20 a page (pages from 1). */
class ZhidongPayPresenter : BasePresenter<DataView<List<AutoBuyBean>>>() {

    fun getAutoBuyBooks(page: Int) {
        val map = LinkedHashMap<String, Any>()
        // The offset steps by 20: page 1 starts at 0 and page 3 at 40.
        map["offset"] = (page - 1) * 20
        map["limit"] = 20 * page
        map["account_id"] = UserUtil.getUserId()
        post(ApiUrls.queryAutoBuy, map, (page == 1), object : ApiCallback<List<AutoBuyBean>>() {
            override fun onError(e: ApiException?) {
                super.onError(e)
                mView?.onLoadError(e)
            }

            override fun onSuccess(result: HttpResult<*>?, list: List<AutoBuyBean>?) {
                mView?.onDataLoaded(list ?: emptyList())
            }
        })
    }
}
