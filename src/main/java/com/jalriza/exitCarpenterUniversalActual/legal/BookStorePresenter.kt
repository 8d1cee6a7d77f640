package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import app.view.BookStoreCallback
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.model.BookStore

/**
 * A bookstore page: its modules, then the paged book list under them, the newest updates when the
 * page has a new-update module (type 6), else the books of its row-N-column-1 module (type 19).
 */
class BookStorePresenter : BasePresenter<BookStoreCallback>() {

    /** The main page asks for its default modules, a pull for fresh ones, other pages for theirs. */
    fun getBookStoreData(pageCode: String, refresh: Boolean, pull: Boolean, main: Boolean) {
        // A pull wins over main, so pulling on the main page still asks for the dynamic modules.
        val url = if (pull) ApiUrls.pageModuleDynamic else if (main) ApiUrls.pageModuleDefault else ApiUrls.pageModule
        post(url, mapOf("page_code" to pageCode), object : ApiCallback<List<BookStore>>() {
            override fun onSuccess(result: HttpResult<*>?, data: List<BookStore>?) {
                val modules = data ?: emptyList()
                // An empty module list shows the empty state but is still passed on, and the
                // refresh still ends.
                if (modules.isEmpty()) mView?.showEmpty() else mView?.setLoading(refresh)
                mView?.onBookStoresLoaded(modules)
                mView?.onRefreshComplete()
                // The list under the modules restarts at page 1 on a first load or pull, not on a revisit.
                if (!refresh && !pull) return
                // A new-update module beats a row-N-column-1 module wherever each sits in the
                // list; within a type the first match wins.
                val update = modules.firstOrNull { it.module?.module_type_code == NEW_UPDATE }
                    ?: modules.firstOrNull { it.module?.module_type_code == ROW_N_COLUMN_1 }
                // With neither type, the status is hidden with an empty name and no book request
                // follows.
                mView?.showStatus(update != null, update?.module?.name ?: "")
                when (update?.module?.module_type_code) {
                    NEW_UPDATE -> getNewUpdateBooks(1)
                    ROW_N_COLUMN_1 -> getRowNColumn1Books(1, ROW_N_COLUMN_1)
                }
            }

            override fun onError(e: ApiException?) {
                mView?.onRefreshComplete()
                mView?.onLoadError(e)
            }
        })
    }

    fun getNewUpdateBooks(page: Int) {
        post(ApiUrls.newUpdBooks, pageParams(page), BooksCallback { mView?.showDataBeans(it, null) })
    }

    fun getRowNColumn1Books(page: Int, moduleTypeCode: Int) {
        val params = pageParams(page)
        params["module_type_code"] = moduleTypeCode
        post(ApiUrls.nr1cBooks, params, BooksCallback { mView?.showDataBeans(it, moduleTypeCode) })
    }

    /**
     * The limit is the end index, not a count: page 2 sends offset 10 and limit 20.
     */
    private fun pageParams(page: Int): MutableMap<String, Any> =
        linkedMapOf("offset" to (page - 1) * PAGE_SIZE, "limit" to page * PAGE_SIZE)

    /**
     * A null list is shown as an empty one.
     */
    private inner class BooksCallback(val show: (List<BookStore.DataBean>) -> Unit) :
        ApiCallback<List<BookStore.DataBean>>() {
        override fun onSuccess(result: HttpResult<*>?, data: List<BookStore.DataBean>?) {
            show(data ?: emptyList())
        }

        // A failed page only ends the refresh; the books already shown stay.
        override fun onError(e: ApiException?) {
            mView?.onRefreshComplete()
        }
    }

    companion object {
        /** A full page of books; the page asks for the next one only after a full page. */
        const val PAGE_SIZE = 10
        const val NEW_UPDATE = 6
        const val ROW_N_COLUMN_1 = 19
    }
}
