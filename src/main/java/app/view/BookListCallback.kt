/*
 * View contract for several kinds of book list, banners, shelf recommendations and a list error,
 * each delivered through its own method.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.github.bean.database.table.BookInfo
import com.github.bean.operation.BannerDataBean
import com.github.bean.operation.BookShelfRecommendBookBean

interface BookListCallback : BaseView<List<BookInfo>>{
    fun showBooks(books : List<BookInfo>)
    fun showRecommendBooks(books : List<BookInfo>)
    fun showBanners(banners : List<BannerDataBean>)
    fun showShelfRecommend(recommends : List<BookShelfRecommendBookBean>)
    fun onBookListError(e:ApiException)
    fun showLocalBooks(books: List<BookInfo>)
    /**
     * By default the generic list payload is treated as local books and forwarded to
     * showLocalBooks.
     */
    override fun showData(data: List<BookInfo>) = showLocalBooks(data)
}
