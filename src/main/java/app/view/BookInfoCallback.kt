/*
 * View contract for book info lists, a single book info and a book detail that may be null.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.database.table.BookInfo

interface BookInfoCallback : BaseView<BookInfo> {
    fun showBookInfos(bookInfos : List<BookInfo>)
    fun onBookInfo(bookInfo: BookInfo)
    fun showBookDetail(bookInfo: BookInfo?)
    /**
     * By default a generic single-item payload is passed on to showBookDetail.
     */
    override fun showData(data: BookInfo) = showBookDetail(data)
}
