/*
 * Searches books by title for the current account, one page at a time, and hands each result list
 * to a list view. The view's loading state is hidden after either outcome; a null body hides it
 * without showing data.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseListView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.database.table.BookInfo
import callback.ApiCallback

class SearchPresenter : BasePresenter<BaseListView<List<BookInfo>>>() {

    fun getSearchResult(page: Int, bookTitle: String, isRefresh: Boolean) {
        val url = ApiUrls.search

        val params = LinkedHashMap<String, Any>()
        // offset starts at (page - 1) * 10 and limit grows as page * 10. For example, page 1 sends
        // offset 0 and limit 10, and page 3 sends offset 20 and limit 30.
        params["offset"] = (page - 1) * 10
        params["limit"] = page * 10
        params["account_id"] = UserUtil.getUserId()
        params["book_title"] = bookTitle

        post(url, params, isRefresh, object : ApiCallback<List<BookInfo>>() {
            override fun onError(error: ApiException) {
                super.onError(error)
                mView?.onError(error)
                mView?.hideLoading()
            }

            override fun onSuccess(result: HttpResult<*>?, data: List<BookInfo>?) {
                data?.let { mView?.showData(it) }
                mView?.hideLoading()
            }
        })
    }
}
