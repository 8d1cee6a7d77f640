/*
 * View contract for book store content: data-bean lists with an optional status, loading and empty
 * states, and an error message with a loadMore flag.
 */
package app.view

import com.baidu.baselibrary.base.BaseContentView
import com.github.bean.model.BookStore

interface BookStoreCallback : BaseContentView<List<BookStore>> {
    fun showStatus(loadMore: Boolean, errMsg: String)

    fun showDataBeans(dataBeans: List<BookStore.DataBean>, status: Int?)

    fun setLoading(loading: Boolean)

    fun showDataList(data: List<BookStore.DataBean>?)

    fun showEmpty()

}
