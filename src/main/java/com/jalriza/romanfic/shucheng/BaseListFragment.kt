/*
 * Keeps the current page number and wires the refresh layout to it. A refresh resets the page to 1
 * and calls loadData; a load-more increments the page and calls loadData. Results come back
 * through onPageLoaded and onPageFailed, which stop both spinners and pass on to the subclass
 * hooks. Subclasses supply the adapter and may override the layout manager, decoration, page size
 * and status bar styling.
 */
package com.jalriza.romanfic.shucheng

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.baselibrary.base.fragment.BaseCustomFragment
import com.baidu.baselibrary.request.ApiException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.jess.baselibrary.databinding.CommonListLayoutBinding

/**
 * A list page on common_list_layout whose presenter loads pages of getPageSize() items: pull to
 * refresh asks page 1 again, load-more the next page, and a short page ends load-more. The
 * subclass shows each page in onListLoaded and a failure in onRequestError.
 */
abstract class BaseListFragment : BaseCustomFragment<CommonListLayoutBinding, CategoryListPresenter>() {
    /**
     * 1-based; subclasses read it through getPage when building a request.
     */
    private var page = 1
    private var listAdapter: BaseQuickAdapter<*, *>? = null

    override fun getLayoutId(): Int = com.jalriza.romanfic.R.layout.common_list_layout

    override fun isDarkFont(): Boolean = isDarkStatusBar()

    override fun initView() {
        mBinding.recyclerView.layoutManager = getLayoutManager()
        getItemDecoration()?.let { mBinding.recyclerView.addItemDecoration(it) }
        listAdapter = createAdapter()
        mBinding.recyclerView.adapter = listAdapter
        mBinding.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            // Incremented before loading, so loadData sees the page it must fetch; after page 2 it
            // asks for page 3.
            page++
            loadData()
        }
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(isDarkStatusBar()).init()
        }
    }

    /** A page came from the presenter. */
    fun onPageLoaded(list: MutableList<*>) {
        showLoading(false)
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
        // A page shorter than getPageSize() turns load-more off. With 20 per page, 13 items end
        // it, while exactly 20 keep it on.
        mBinding.refreshLayout.setEnableLoadMore(list.size >= getPageSize())
        // The empty view is hidden for every result, even an empty page.
        mBinding.emptyView.visibility = View.GONE
        onListLoaded(list)
    }

    /** The page failed; it is asked for again on the next load-more. */
    fun onPageFailed(e: ApiException?) {
        showLoading(false)
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
        // Stepping back undoes the load-more increment, so if page 3 fails, page is 2 again. A
        // failed refresh leaves page at 1.
        if (page > 1) page--
        onRequestError(e)
    }

    abstract fun createAdapter(): BaseQuickAdapter<*, *>

    abstract fun onListLoaded(t: MutableList<*>)

    open fun onRequestError(e: ApiException?) {}

    open fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    open fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    open fun getPageSize(): Int = 20

    override fun isRegisterEventBus(): Boolean = false

    open fun isDarkStatusBar(): Boolean = true

    open fun isImmersionBarEnabled(): Boolean = true

    fun getPage(): Int = page

    /**
     * Empty until initView has created the adapter.
     */
    fun getDataList(): List<*> = listAdapter?.getData() ?: emptyList<Any>()

    fun getArgs(): Bundle? = arguments

    fun getFragmentContext(): Context? = context

    fun getRes(): Resources = resources

    fun getStr(resId: Int): String = getString(resId)
}
