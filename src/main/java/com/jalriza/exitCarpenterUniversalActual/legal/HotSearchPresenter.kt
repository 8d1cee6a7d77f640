/*
 * Fetches the search page's hot words for the current account, either for the view or for a
 * caller's own callback.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.DataEnum
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.model.HotSearch
import callback.ApiCallback

/**
 * 搜索
 */
class HotSearchPresenter : BasePresenter<BaseView<HotSearch>>() {

    /**
     * 获取搜索页热词
     */
    fun getHotSearchData(isRefresh: Boolean) {
        // Without a user id nothing is requested and the view gets no call.
        if (UserUtil.getUserId().isNullOrEmpty()) {
            return
        }

        val url = ApiUrls.hotSearch

        // This overload sends a GET with DataEnum.CACHE_ONLY and the refresh flag, where the
        // callback overload uses postWithLoading.
        val params = LinkedHashMap<String, Any>()
        params.put("account_id", UserUtil.getUserId())

        get(url, params, isRefresh, DataEnum.CACHE_ONLY,
            object : ApiCallback<HotSearch>() {
                override fun onSuccess(result: HttpResult<*>?,
                                       data: HotSearch?) {
                    data?.let { mView?.showData(it) }
                }
            })
    }


    /**
     * Unlike the view overload it has no user-id check, so it posts even with an empty account_id.
     */
    fun getHotSearchData(callback: ApiCallback<HotSearch>) {

        val url = ApiUrls.hotSearch

        val params = LinkedHashMap<String, Any>()
        params.put("account_id", UserUtil.getUserId())

        postWithLoading(url, params, callback)
    }
}
