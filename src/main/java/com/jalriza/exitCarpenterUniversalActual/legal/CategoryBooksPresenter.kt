package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.fragment.BaseListCustomFragment
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.model.BookStore.DataBean

/**
 * The books of one category (sorted by tag type "hot" or "new") or, in tag mode, of one tag, a
 * page of BaseListCustomFragment.PAGE_SIZE at a time.
 */
class CategoryBooksPresenter : BasePresenter<BaseListCustomFragment<DataBean, *>>() {

    /**
     * Tag mode sends only the tag name, with no category id or tag type.
     */
    fun getCategoryBooks(page: Int, tagName: String) {
        // Page 1 always sends offset 0 and limit PAGE_SIZE.
        val params = pageParams(page)
        params["tag_name"] = tagName
        post(ApiUrls.bookTagBooks, params, PageCallback())
    }

    fun getCategoryBooks(page: Int, categoryId: String, tagType: String) {
        val params = pageParams(page)
        params["book_category_id"] = categoryId
        params["tag_type"] = tagType
        post(ApiUrls.bookCategoryBooks, params, PageCallback())
    }

    /** The server takes the first row and the end index of the page. */
    private fun pageParams(page: Int): MutableMap<String, Any> = linkedMapOf(
        "offset" to (page - 1) * BaseListCustomFragment.PAGE_SIZE,
        "limit" to page * BaseListCustomFragment.PAGE_SIZE
    )

    private inner class PageCallback : ApiCallback<List<DataBean>>() {
        override fun onSuccess(result: HttpResult<*>?, data: List<DataBean>?) {
            // A null body counts as an empty page, so the view is told 0 books were loaded.
            val books = data ?: emptyList()
            mView?.showData(books)
            mView?.onPageLoaded(books.size)
        }

        override fun onError(e: ApiException?) {
            // -1 marks a failed page, apart from an empty page, which reports 0.
            mView?.onPageLoaded(-1)
        }
    }
}
