/*
 * Fetches the books recommended at the end of a given book for the current account and hands them
 * to a view that takes a list of BookInfo. The request goes through postWithLoading. Errors reach
 * the view after the base callback's own handling. A null body reaches the view as nothing at all.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.database.table.BookInfo
import callback.ApiCallback

class RecommendBookPresenter : BasePresenter<BaseView<List<BookInfo>>>() {


    fun getRecommendBooks(bookId: String) {
        val url = ApiUrls.bookTailRecommend

        val params = LinkedHashMap<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["book_id"] = bookId

        postWithLoading(url, params, object : ApiCallback<List<BookInfo>>() {
            override fun onError(error: ApiException) {
                super.onError(error)
                mView?.onError(error)
            }

            override fun onSuccess(result: HttpResult<*>?, data: List<BookInfo>?) {
                data?.let { mView?.onDataLoaded(it) }
            }
        })
    }
}
