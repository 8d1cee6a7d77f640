/*
 * Pages through the books of one category or tag. readArguments pulls the id, tag name and tag
 * type from the arguments, and loadData asks the presenter for the current page. showData replaces
 * the adapter contents on page 1 and appends later pages. On a non-empty first page it also passes
 * the first book's category to a host Lay activity. Item taps are tracked under the "genres_list"
 * page key and then open the book.
 */
package com.jalriza.romanfic.shucheng

import android.os.Bundle
import com.baidu.baselibrary.base.fragment.BaseListCustomFragment
import com.jalriza.exitCarpenterUniversalActual.legal.CategoryBooksPresenter
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Lay
import com.github.bean.model.BookStore.DataBean
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import config.AppConfig
import org.json.JSONObject

/**
 * Lists the books of one category or tag; which request fields are sent depends on
 * AppConfig.isTagMode.
 */
class CategoryBooksFragment : BaseListCustomFragment<DataBean, CategoryBooksPresenter>(), ScreenAutoTracker {
    private var categoryId = ""
    private var tagName = ""
    private var adapter: CategoryBooksAdapter? = null
    private var tagType = ""
    override fun loadData() {
        if (AppConfig.isTagMode) {
            presenter.getCategoryBooks(getCurrentPage(), tagName)
        } else {
            // In this branch the tag name is not sent; only the category id and the tag type reach
            // the presenter.
            presenter.getCategoryBooks(getCurrentPage(), categoryId, tagType)
        }
    }

    override fun showData(t: List<DataBean>) {
        adapter?.setSourcePage(tagName)
        // Page 1 is a fresh load or refresh, so the list is replaced; pages 2 and up are appended
        // to what is already shown.
        if (getCurrentPage() == 1) {
            val activity = activity
            // An empty first page, or a host that is not a Lay, skips this call.
            if (activity is Lay && t.isNotEmpty()) {
                activity.handleQuery(t[0].book_category)
            }
            adapter?.setNewData(t)
        } else {
            adapter?.addData(t)
        }
    }

    override fun createAdapter(): CategoryBooksAdapter {
        // The adapter keeps the tag name held at the moment it is built; showData sends it again
        // on every load.
        adapter = CategoryBooksAdapter(R.layout.item_booklist_view, tagName)
        adapter!!.setAnimationType(0)
        return adapter!!
    }

    override fun readArguments() {
        // Missing keys become empty strings, so loadData never passes null to the presenter.
        categoryId = arguments?.getString("key_id") ?: ""
        tagName = arguments?.getString("tag_name") ?: ""
        tagType = arguments?.getString("tag_type") ?: ""
        super.readArguments()

    }


    override fun bindListeners() {
        super.bindListeners()
        adapter?.setOnItemClickListener {
            adapter, _, position ->
            val bean = adapter.getData()[position] as DataBean?
            EventTracker.trackBookClick(
                bean?.com_book_id,
                "genres_list",
                "",
                "",
                position,
            )
            EventTracker.trackItemClick(
                "",
                "",
                position,
                "genres_list",
            )

            MemorialInsufficientAbsence.startWithBean(getHostContext(), bean)
        }
    }

    override fun getScreenUrl(): String {
        return "genres_list"
    }

    override fun getTrackProperties(): JSONObject {
        return EventTracker.getPageProperties("genres_list")
    }
    companion object {
        fun newInstance(id: String, name: String, tagType: String): CategoryBooksFragment {
            val fragment = CategoryBooksFragment()
            val args = Bundle()
            args.putString("key_id", id)
            args.putString("tag_name", name)
            args.putString("tag_type", tagType)
            fragment.arguments = args
            return fragment
        }
    }
}
