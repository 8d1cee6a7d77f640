/*
 * Builds chapter-list requests for one book against one endpoint and hands the caller's callback
 * straight to post. One call asks for the whole list in the chosen order, the other for a
 * 500-chapter window in ascending order.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.book.ChapterListBean

class ChapterListPresenter : BasePresenter<DataView<ChapterListBean>>() {

    fun getChapterList(bookId: String, sortDesc: Int, callback: ApiCallback<out ChapterListBean?>) {
        val url = ApiUrls.bookChapters
        val map = LinkedHashMap<String, Any>()
        map["offset"] = 0
        // This 0..10000 range asks for every chapter up to that end index in a single request.
        map["limit"] = 10000
        map["account_id"] = UserUtil.getUserId()
        map["book_id"] = bookId
        map["sort_desc"] = sortDesc
        post(url, map, callback)
    }

    fun getChapterListFrom(bookId: String, offset: Int, callback: ApiCallback<ChapterListBean>) {
        val url = ApiUrls.bookChapters
        val map = LinkedHashMap<String, Any>()
        map["offset"] = offset
        // The limit is an end index, not a count: offset 1000 asks for rows 1000 to 1500.
        map["limit"] = offset + 500
        map["account_id"] = UserUtil.getUserId()
        map["book_id"] = bookId
        map["sort_desc"] = 0
        post(url, map, callback)
    }
}
