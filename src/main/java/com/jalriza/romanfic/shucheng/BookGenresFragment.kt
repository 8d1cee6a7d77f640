/*
 * Shows the genre list built on BaseListFragment's presenter-driven loading, as a two-column grid
 * or a single column when AppConfig.isTagMode is on. loadData reads the "type" argument and
 * requests the category list, and onListLoaded replaces or appends items by page. A failed request
 * shows an empty view, and clicking it retries or starts a visitor login. The result of that login
 * arrives as an EventBus message with code 1, which either reloads or hides the loading state. An
 * exposure tracker reports items that stayed visible for more than two seconds.
 */
package com.jalriza.romanfic.shucheng

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.util.NetworkUtils
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.UserUtil
import com.jalriza.track.ExposureTracker
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Lay
import com.jalriza.romanfic.shucheng.GenresAdapter
import com.github.bean.model.CategoryItem
import com.meta.ui.widget.GridSpacingItemDecoration
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.blankj.utilcode.util.ConvertUtils

import event.EventMessage

import analytics.PageTracker

import config.AppConfig


import log.Logger

import app.account.LoginManager

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import org.greenrobot.eventbus.Subscribe

class BookGenresFragment : BaseListFragment(), ScreenAutoTracker {

    private var visibilityTracker: ExposureTracker? = null
    private var adapter: GenresAdapter? = null
    private var type = 0
    private var pageSize = 1000

    // 当前是不是二级tab
    private var isSubTab = true

    /**
     * The span count 2 here matches the two-column GridLayoutManager below, so the two must change
     * together.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return if (AppConfig.isTagMode) {
            null
        } else GridSpacingItemDecoration(
                2,
                ConvertUtils.dp2px(26F),
                ConvertUtils.dp2px(18F),
                true
        )
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(getFragmentContext(), if (AppConfig.isTagMode) 1 else 2)
    }

    override fun initView() {
        super.initView()
        val bundle = getArgs()
        // A missing argument gives false, so a fragment opened without arguments counts as a
        // top-level tab: it gets a status-bar-height spacer and, through isImmersionBarEnabled,
        // the immersion bar.
        isSubTab = bundle?.getBoolean("isSubTab", false) ?: false
        if (isSubTab) {
            mBinding.statusBarView.layoutParams.height = 0
        } else {
            mBinding.statusBarView.layoutParams.height = ScreenUtils.getStatusBarHeight(mContext)
        }
    }

    override fun loadData() {
        val bundle = getArgs()
        // type falls back to 0 when absent; onEvent later passes type == 0 as the second argument
        // of getCategoryList.
        type = bundle?.getInt("type") ?: 0
        mBinding.refreshLayout.setEnableRefresh(false)
        presenter.getCategoryList(getPage(), true)
    }

    override fun isDarkStatusBar(): Boolean {
        //启用状态栏文字黑色
        return getRes().getBoolean(R.bool.main_tab_genres_dark)
    }

    override fun onListLoaded(t: MutableList<*>) {
        // Page 1 replaces the data so a retry does not duplicate items, and later pages append.
        // The presenter must deliver CategoryItem elements for these casts to hold.
        if (getPage() == 1) {
            adapter?.setNewData(t as MutableList<CategoryItem>)
        } else {
            adapter?.addData(t as MutableList<CategoryItem>)
        }
    }

    override fun getPageSize(): Int {
        //传递大的pageSize值，不上下拉刷新，所有数据请求完
        return pageSize
    }

    override fun onRequestError(e: ApiException?) {
        // The connection state picks the message: offline shows the no-network tip, and online
        // shows the load-failure tip.
        if (!NetworkUtils.isConnected(mContext)) {
            // showState makes the empty view visible on both branches.
            mBinding.emptyView.setVisibility(View.VISIBLE)
            mBinding.emptyView.showState(R.string.error_net_tip, R.drawable.default_no_net)
        } else {
            mBinding.emptyView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
        }
    }

    override fun getScreenUrl(): String {
        return "genres"
    }

    override fun createAdapter(): GenresAdapter {
        adapter = GenresAdapter()
        return adapter!!
    }

    override fun isImmersionBarEnabled(): Boolean {
        return !isSubTab
    }

    override fun initListener() {
        super.initListener()
        // In tag mode Lay.start gets the tag category id and name, otherwise the book category id
        // and name. The click is tracked with the book category and position in both modes.
        adapter?.setOnItemClickListener { baseQuickAdapter, _view, i ->
            val item = baseQuickAdapter.data[i] as CategoryItem
            if (AppConfig.isTagMode) {
                Lay.start(
                    mContext, item.getTag_category_id(),
                    item.getName()
                )
            } else {
                Lay.start(
                    mContext,
                    item.getBook_category_id(),
                    item.getBook_category()
                )
            }
            EventTracker.trackGenreClick(
                item.getBook_category(),
                i
            )
        }

        visibilityTracker = ExposureTracker(mBinding.recyclerView)
        // The tracker follows the host activity's lifecycle.
        visibilityTracker?.bind(
                mContext.lifecycle,
                object : ExposureTracker.OnExposureListener {
                    override fun onItemInvisible(i: Int, showTime: Long) {
                        Logger.log("onItemViewInvisible==>$i,showTime==>$showTime")
                        // These checks skip positions the current list no longer holds, e.g. index
                        // 5 after a reload left 3 items. Only a showTime above 2000 ms is tracked:
                        // 2500 counts, while exactly 2000 does not.
                        if (getDataList().isEmpty()) return
                        if (getDataList().size <= i) return;
                        if (showTime > 2 * 1000) { // 图书曝光超过2秒
                            EventTracker.trackGenreExposure(i, (getDataList()[i] as CategoryItem).getBook_category());
                        }
                    }

                    override fun onItemVisible(i: Int) {
                        Logger.log("onItemViewVisible==>$i")
                    }

                })
        // Online with no token, it shows loading and tries a visitor login, whose outcome comes
        // back through onEvent. With a token, it hides the empty view and refetches the current
        // page. Offline, it only shows a toast.
        mBinding.emptyView.setOnClickListener {
            if (NetworkUtils.isConnected(mContext)) {
                if (TextUtils.isEmpty(UserUtil.getToken())) {
                    showLoading(true)
                    LoginManager.getInstance().tryVisitorLogin()
                } else {
                    mBinding.emptyView.setVisibility(View.GONE)
                    presenter.getCategoryList(getPage(), true)
                }
            } else {
                showToast(getStr(R.string.net_connect_tip))
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        PageTracker.getInstance().onPageStart(
                getStr(R.string.genres),
                BookGenresFragment::class.java.simpleName
        )
        EventTracker.trackPageView(getScreenUrl())
        // The 200 ms delay gives the RecyclerView time to lay out items before the tracker checks
        // which ones are visible.
        mBinding.recyclerView.postDelayed({ checkVisibility() }, 200)
        PageTracker.getInstance().onPageStart("genres", "genres")
    }

    private fun checkVisibility() {
        visibilityTracker?.check()
    }

    override fun getTrackProperties(): JSONObject {
        return EventTracker.getTrackProperties("genres")
    }

    /**
     * Only code 1 is handled and null events are ignored. When data is true the list reloads,
     * passing true as the second argument only for type 0. When data is false, the loading state
     * started by the empty-view click is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(busEvent: EventMessage<Boolean>?) {
        busEvent ?: return
        if (busEvent.code == 1) {
            if (busEvent.data) {
                presenter.getCategoryList(getPage(), type == 0)
            } else {
                showLoading(false)
            }
        }
    }
}
