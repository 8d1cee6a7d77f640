/*
 * Binds recommended BookInfo items into item_book_detail_recommend rows and reports an exposure
 * for each bound row.
 */
package com.jalriza.romanfic.shucheng

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookInfo
import util.ExposureTracker

/**
 * This receives at most three books from bindRecommendBooks.
 */
class RecommendAdapter(recommendBooks: List<BookInfo>) :
     RecyclerViewBaseAdapter<BookInfo>(
        R.layout.item_book_detail_recommend,
        1,
        recommendBooks
    ) {
    /**
     * After the base binding, each row reports exposure keyed by com_book_id, or book_id when that
     * is null, with a 1-based position, so position 0 reports 1.
     */
    public override fun convert(holder: RecyclerViewBaseAdapter.MyViewHolder?, position: Int, bookInfo: BookInfo?) {
        super.convert(holder, position, bookInfo)
        ExposureTracker.track(
            holder?.itemView,
            "book_details_page",
            "book_detail_recommend",
            "",
            bookInfo?.com_book_id ?: bookInfo?.book_id,
            position + 1
        )
    }
}
