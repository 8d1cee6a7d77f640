package com.jalriza.romanfic.shucheng

import androidx.recyclerview.widget.DiffUtil
import com.baidu.baselibrary.util.JsonUtils
import com.github.bean.database.table.BookInfo

/**
 * Diffs the old and the new list of shelf books handed in.
 */
class ShelfBookDiffCallback(
    private val oldList: List<BookInfo>,
    private val newList: List<BookInfo>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Kotlin == is equals, so the same book_id means the same row and is diffed for content.
        return oldList[oldItemPosition].book_id==(newList[newItemPosition].book_id)
    }

    /**
     * Contents are compared field by field, so a book whose title, cover or counts changed is
     * redrawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Each comparison serialises both books. Fields left out of the JSON cannot mark a book as
        // changed.
        return JsonUtils.toJson(oldList[oldItemPosition]) == JsonUtils.toJson(newList[newItemPosition])
    }
}
