/*
 * Shows a paged list of ranked books whose status comes from the arguments set in newInstance.
 * createAdapter builds the adapter and keeps a reference to it, which initListener and
 * onDataSuccess both use. Results arrive through onDataSuccess. Tapping an item passes its book id
 * to ProvePractical.start and reports two "discover_ranking" tracking events.
 */
package com.jalriza.romanfic.shucheng

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.baselibrary.base.DataCallback
import com.baidu.baselibrary.base.fragment.BaseListCustomFragment
import com.baidu.baselibrary.util.setVisible
import com.baidu.baselibrary.request.EmptyPresenter
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.bean.model.BookStore

class BookStoreTopChartsFragment : BaseListCustomFragment<BookStore.DataBean, EmptyPresenter>(),
    DataCallback<List<BookStore.DataBean>> {

    private var bookStatus = 0
    private var adapter: BookRanksListAdapter? = null

    override fun initData() {
        // A missing bundle or a missing key both give 0.
        bookStatus = arguments?.getInt("ARGUMENT_BOOK_STATUS") ?: 0
    }

    override fun initListener() {
        super.initListener()
        // If createAdapter has not run yet, adapter is null and no click listener is attached.
        adapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            onBookItemClick(baseQuickAdapter, view, i)
        }
    }

    private fun onBookItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        (baseQuickAdapter.data[i] as BookStore.DataBean?)?.let {
            // Items without a book_id are ignored, so nothing opens and no events are sent.
            if (it.book_id != null) {
                ProvePractical.start(context, it.book_id)
                // Both events use the adapter position i as the item's position.
                EventTracker.reportBookClick(it.com_book_id, "discover_ranking", "", "", i)
                EventTracker.trackItemClick("", "", i, "discover_ranking")
            }
        }
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return BookRanksListAdapter(R.layout.item_book_rank_list_view).apply {
            // Keeps the same instance that the base class displays, so later updates reach the
            // visible list.
            adapter = this
        }
    }

    override fun loadData() {

    }

    override fun onDataSuccess(data: List<BookStore.DataBean>) {
        // The empty view is hidden on every success, even when data is an empty list.
        binding.emptyView.setVisible(false)
        // First page replaces the list, later pages append to it
        if (getCurrentPage() == 1) {
            adapter?.setNewData(data)
        } else {
            adapter?.addData(data)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(status: Int): BookStoreTopChartsFragment {
            val bundle = Bundle()
            val fragment = BookStoreTopChartsFragment()
            // This key must match the one read in initData.
            bundle.putInt("ARGUMENT_BOOK_STATUS", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
