/*
 * Loads the user's feedback problems ten at a time and forwards either the list or the error to
 * the list view.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseListView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.app.FeedbackBean
import callback.ApiCallback

class FeedbackListPresenter : BasePresenter<BaseListView<List<FeedbackBean>>>() {

    fun getAllFeedbackProblems(page: Int, isRefresh: Boolean) {

        val url = ApiUrls.feedbackProblem

        val params = LinkedHashMap<String, Any>()
        // Offset is the first row and limit the end index, so page 2 gives offset 10 and limit 20.
        params.put("offset", (page - 1) * 10)
        params.put("limit", page * 10)
        params.put("account_id", UserUtil.getUserId())

        post(url, params, isRefresh, object : ApiCallback<List<FeedbackBean>>() {
            override fun onError(error: ApiException) {
                super.onError(error)
                mView?.onError(error)
                mView?.hideLoading()
            }

            override fun onSuccess(result: HttpResult<*>?,
                                   data: List<FeedbackBean>?) {
                // A null list shows nothing and leaves the loading state as it is, while an empty
                // list still reaches the view.
                data?.let {
                    mView?.showData(data)
                    mView?.hideLoading()
                }
            }
        })
    }
}
