package com.jalriza.romanfic.shucheng

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.DataEnum
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.model.CategoryItem

/** The book categories of the genres page, a page of the view's page size at a time. */
class CategoryListPresenter : BasePresenter<BaseListFragment>() {

    /** A refresh asks the server again; otherwise an answer already fetched is used. */
    fun getCategoryList(page: Int, isRefresh: Boolean) {
        // Without an attached view the page size falls back to 20.
        val size = mView?.getPageSize() ?: 20
        // Example with size 20: page 1 sends offset 0 and limit 20, page 3 sends offset 40 and
        // limit 60; limit grows with the page instead of staying at size.
        val params = linkedMapOf<String, Any>("offset" to (page - 1) * size, "limit" to page * size)
        get(ApiUrls.bookCategory, params, isRefresh, DataEnum.CACHE_ONLY, object : ApiCallback<MutableList<CategoryItem>>() {
            override fun onSuccess(result: HttpResult<*>?, data: MutableList<CategoryItem>?) {
                // A null body becomes an empty list, so the view always receives a non-null page.
                mView?.onPageLoaded(data ?: mutableListOf<CategoryItem>())
            }

            override fun onError(e: ApiException?) {
                mView?.onPageFailed(e)
            }
        })
    }
}
