package com.jalriza.romanfic.shucheng

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookInfo
import util.ExposureTracker
import kotlin.jvm.internal.Ref

/**
 * This receives at most three books from bindRecommendBooks. Only the list held at construction is
 * passed on, so a later reassignment of the ref is not seen.
 */
class RecommendAdapter(recommendBooks: Ref.ObjectRef<List<BookInfo>>) :
     RecyclerViewBaseAdapter<BookInfo>(
        R.layout.item_book_detail_recommend,
        1,
        recommendBooks.element
    ) {
    public override fun onBindItem(holder: RecyclerViewBaseAdapter.MyViewHolder?, position: Int, bookInfo: BookInfo?) {
        super.onBindItem(holder, position, bookInfo)
        ExposureTracker.track(
            holder?.itemView,
            "book_details_page",
            "book_detail_recommend",
            "",
            if (bookInfo?.com_book_id != null) bookInfo.com_book_id else bookInfo?.book_id,
            position + 1
        )
    }
}
