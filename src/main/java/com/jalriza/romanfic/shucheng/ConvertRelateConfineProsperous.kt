package com.jalriza.romanfic.shucheng

import androidx.recyclerview.widget.DiffUtil
import com.github.bean.database.table.BookInfo

/**
 * Both lists are lateinit and nothing here sets them, so any callback throws unless they are
 * assigned first.
 */
class ConvertRelateConfineProsperous : DiffUtil.Callback() {
    private lateinit var oldList: List<BookInfo>
    private lateinit var newList: List<BookInfo>
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].book_id==(newList[newItemPosition].book_id)
    }

    /**
     * Contents are compared by book_id only, so an item with changed fields but the same id is not
     * redrawn.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].book_id==(newList[newItemPosition].book_id)
    }
}
