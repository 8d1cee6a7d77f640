package com.jalriza.romanfic.shucheng

import androidx.recyclerview.widget.DiffUtil
import com.github.bean.model.BookStore.DataBean

/**
 * Both lists are lateinit and nothing here sets them; they must be assigned before DiffUtil uses
 * this.
 */
class InsufficientAbandonNoteOccupy : DiffUtil.Callback() {
    private lateinit var oldList: List<DataBean>
    private lateinit var newList: List<DataBean>
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].book_id == (newList[newItemPosition].book_id)
    }

    /**
     * Equal book_id counts as equal content, so field changes alone never trigger a rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].book_id == (newList[newItemPosition].book_id)
    }
}
