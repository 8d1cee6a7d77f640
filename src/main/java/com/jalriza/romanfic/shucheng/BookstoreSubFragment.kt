/*
 * Shows one bookstore tab: a module list from the presenter in recyclerView and a paged list of
 * newly updated books in rvUpdate. Presenter callbacks (onBookStoresLoaded, showDataBeans,
 * showDataList, showEmpty, onLoadError) fill the adapters and set state, while listeners built in
 * initListener send refresh, load-more and retry back to the presenter. curPage and hasMore
 * control paging, and dataLoaded and loadFailed decide whether error states appear and whether
 * onResumed fetches again. Exposure is reported on resume, after a load and when the shared
 * SwitchPageViewModel selects the bookstore page, but only while this tab is
 * ShuchengFragment.currentIndex.
 */
package com.jalriza.romanfic.shucheng

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.baselibrary.base.fragment.BaseCustomFragment
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.NetworkUtils
import com.baidu.baselibrary.util.RefreshUtils
import com.baidu.baselibrary.util.UserUtil
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.FragmentListToolbarBinding
import com.benefit.viewmodel.SwitchPageViewModel
import com.jalriza.exitCarpenterUniversalActual.legal.BookStorePresenter
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.track.ExposureTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.adapter.NewestUpdateBookAdapter
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvideInstituteTurn
import com.bumptech.glide.Glide
import com.github.bean.model.BookStore
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import config.PageConstants
import app.view.BookStoreCallback
import event.SelectFragmentEvent
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import helper.BookStoreFilter
import helper.ModuleExposureRecorder
import app.core.LoadingDialogUtil
import log.Logger
import app.account.LoginManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import common.BookExposureHelper
import kotlin.math.abs

class BookstoreSubFragment : BaseCustomFragment<FragmentListToolbarBinding, BookStorePresenter>(), BookStoreCallback,
    ScreenAutoTracker {
    /**
     * Read from the "pageIndex" argument; compared with ShuchengFragment.currentIndex for exposure
     * and with PageConstants.MAIN when requesting data.
     */
    private var pageIndex: Int = 0//当前Fragment是哪一个

    /**
     * Set only by showEmpty; once true, onLoadError stops showing error states and onResumed stops
     * requesting data.
     */
    private var loadFailed = false
    /**
     * Set by setLoading; until then onResumed does not request data and onLoadError may show an
     * error state.
     */
    private var dataLoaded = false
    private var bookStoreAdapter: BookStoreSubAdapter? = null
    private var newUpdateAdapter: NewestUpdateBookAdapter? = null
    /**
     * Set from showDataBeans (null becomes 0); 0 makes load-more call getNewUpdateBooks, any other
     * value calls getRowNColumn1Books with this code.
     */
    private var moduleTypeCode = 0//模块类型
    private var switchPageViewModel: SwitchPageViewModel? = null
    private var exposureTracker: ExposureTracker? = null
    /**
     * The last module of type ROW_N_COLUMN_1 in the loaded list; handed to the update adapter when
     * showDataList gets page 1.
     */
    private var topModule: BookStore.ModuleBean? = null
    /**
     * The last module of type NEW_UPDATE in the loaded list; handed to the update adapter when
     * showDataBeans gets page 1.
     */
    private var newUpdateModule: BookStore.ModuleBean? = null
    private var scrollCallback: RangeListener? = null//滚动监听
    private var refreshFlag = false
    /**
     * Counts showEmpty calls; while below 2, onBookStoresLoaded shows the list without
     * BookStoreFilter.
     */
    private var loadCount = 0
    private var pageId = ShuchengFragment.MAIN_PAGE_CODE
    private var pageName: String = ""
    /**
     * Next page to request, starting at 1; page 1 replaces the update list, later pages append to
     * it.
     */
    private var curPage = 1
    private var hasMore = true
    private var bookStores: List<BookStore> = ArrayList()
    private var newUpdateBooks: MutableList<BookStore.DataBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_toolbar
    }


    /**
     * Load-more and rvUpdate share the show flag, while the text view shows only when emptyString
     * has content.
     */
    override fun showStatus(show: Boolean, emptyString: String) {
        binding!!.refreshLayout.setEnableLoadMore(show)
        setVisible(binding!!.tvUpdateBooks, !TextUtils.isEmpty(emptyString))
        setVisible(binding!!.rvUpdate, show)
        binding!!.tvUpdateBooks.text = emptyString
    }

    /**
     * A full page (size at least PAGE_SIZE) sets hasMore and advances curPage, so with curPage 1 a
     * full page replaces the data and makes curPage 2. A shorter or empty page leaves curPage as
     * it is and ends load-more.
     */
    override fun showDataBeans(dataBeans: List<BookStore.DataBean>, moduleTypeCode: Int?) {
        this.moduleTypeCode = moduleTypeCode ?: 0
        var refresh = false
        if (curPage == 1) refresh = true
        hasMore = false
        if (dataBeans.isNotEmpty()) {
            if (refresh) {
                newUpdateBooks.clear()
                newUpdateAdapter?.setData(dataBeans)
                newUpdateAdapter?.setModule(newUpdateModule)
            } else {
                newUpdateAdapter?.addData(dataBeans)
            }
            if (dataBeans.size >= BookStorePresenter.PAGE_SIZE) {
                hasMore = true
                curPage += 1
            }
        }
        RefreshUtils.finishLoadMore(hasMore, binding!!.refreshLayout)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // Missing arguments fall back to the main page code, the class name and index 0.
        pageId = arguments?.getString("pageCode") ?: ShuchengFragment.MAIN_PAGE_CODE
        pageName = arguments?.getString("pageName") ?: javaClass.simpleName
        pageIndex = arguments?.getInt("pageIndex", 0) ?: 0
        // Scoped to the host context, so this ViewModel is shared with whatever else uses the same
        // owner.
        switchPageViewModel = ViewModelProvider(mContext).get(SwitchPageViewModel::class.java)
    }

    override fun onLoadError(e: ApiException?) {
        // An error state appears only before the first load has started and before an empty
        // result; later errors only dismiss the loading dialog.
        if (!dataLoaded && !loadFailed) {
            if (!NetworkUtils.isConnected(mContext)) {
                //没有网络并且还未加载到数据的时候
                binding!!.statusView.showState(
                    R.string.error_net_tip, R.drawable.default_no_net
                )
            } else {
                binding!!.statusView.showState(
                    R.string.error_data_tip,
                    R.drawable.default_load_fail
                )
            }
        }
        LoadingDialogUtil.dismissLoading()
    }

    override fun onResumed() {
        super.onResumed()
        //埋点
        EventTracker.trackPageView("discover_$pageName")
        //自动拉取数据
        if (dataLoaded && !loadFailed) {
            // Re-fetches without refresh flags on each resume after the first load, unless an
            // empty result was reported.
            requestData(false, false)
        }
        if (bookStores.isNotEmpty()) {
            trackExposure()
        }
    }

    override fun onBookStoresLoaded(bookStores: List<BookStore>) {
        // Captured before the field is replaced, so the first non-empty load is always shown
        // unfiltered.
        val isEmpty = this.bookStores.isEmpty()
        this.bookStores = bookStores
        // The adapter is updated at once only while the list is idle and not laying out. Otherwise
        // the update is posted to the RecyclerView, so it runs once the current pass is over.
        if (!binding!!.recyclerView.isComputingLayout && binding!!.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // A call from a background thread is posted so the adapter is touched on the main
            // thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                binding!!.recyclerView.post {
                    bookStoreAdapter?.setNewData(
                        if (isEmpty || loadCount < 2) bookStores else BookStoreFilter.filter(
                            bookStores
                        )
                    )
                }
            } else {
                bookStoreAdapter?.setNewData(if (isEmpty || loadCount < 2) bookStores else BookStoreFilter.filter(bookStores))
            }
            // Exposure is tracked only on this direct path, not when the update had to be posted.
            trackExposure()
        } else {
            binding!!.recyclerView.post {
                bookStoreAdapter?.setNewData(if (isEmpty || loadCount < 2) bookStores else BookStoreFilter.filter(bookStores))
            }
        }
        if (this.bookStores.isNotEmpty()) {
            // Scans every module so that, for each type, the last match wins.
            for (bookStore in this.bookStores) {
                val type = bookStore.module?.module_type_code
                if (type == BookStorePresenter.ROW_N_COLUMN_1 && bookStore.module != null) {
                    topModule = bookStore.module
                }
                if (type == BookStorePresenter.NEW_UPDATE && bookStore.module != null) {
                    newUpdateModule = bookStore.module
                }
            }
        }else{
            // An empty list shows the empty state only after showEmpty has flagged the failure.
            if(loadFailed){
                showLoading(false)
                binding!!.statusView.showState(
                    R.string.error_empty_data_tip, R.drawable.default_no_data
                )
            }
        }
        LoadingDialogUtil.dismissLoading()
    }

    /**
     * Marks that loading has begun; the refresh flag is stored but not read by the shown methods.
     */
    override fun setLoading(refreshFlag: Boolean) {
        dataLoaded = true
        this.refreshFlag = refreshFlag
    }

    /**
     * Page properties for automatic screen tracking; page_type is fixed at "2".
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("page_exposure_name", pageName)
        jsonObject.put("page_id", pageId)
        jsonObject.put("page_type", "2")
        return jsonObject
    }

    /**
     * Works like showDataBeans but tells rvUpdate the current page first, tolerates null and
     * attaches topModule on page 1.
     */
    override fun showDataList(dataBeans: List<BookStore.DataBean>?) {
        hasMore = false
        binding!!.rvUpdate.setCurPage(curPage)
        if (!dataBeans.isNullOrEmpty()) {
            if (curPage == 1) {
                newUpdateBooks.clear()
                newUpdateAdapter?.setData(dataBeans)
                newUpdateAdapter?.setModule(topModule)
            } else {
                newUpdateAdapter?.addData(dataBeans)
            }
            if (dataBeans.size >= BookStorePresenter.PAGE_SIZE) {
                hasMore = true
                curPage += 1
            }
        }
        RefreshUtils.finishLoadMore(hasMore, binding!!.refreshLayout)
    }

    /**
     * Records an empty result: the adapter shows its empty mode and the filter threshold counter
     * advances.
     */
    override fun showEmpty() {
        bookStoreAdapter?.markEmpty(true)
        loadFailed = true
        loadCount++
    }

    override fun initListener() {
        binding!!.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Loads only with network and more pages, and isPageLoadable with markPageLoading
            // keeps the same page from being requested twice.
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                if (NetworkUtils.isConnected(context)) {
                    if (hasMore) {
                        if (binding!!.rvUpdate.isPageLoadable(curPage)) {
                            binding!!.rvUpdate.markPageLoading(curPage)
                            if (moduleTypeCode == 0) {
                                presenter.getNewUpdateBooks(curPage)
                            } else {
                                presenter.getRowNColumn1Books(curPage, moduleTypeCode)
                            }
                        }
                    } else {
                        // With no more pages, the footer is closed at once.
                        binding!!.refreshLayout.finishLoadMore()
                    }
                } else {
                    // Offline, both indicators are closed and a tip is shown instead of a request.
                    onRefreshComplete()
                    showBottomTip(
                        getString(R.string.net_connect_tip),
                        ScreenUtils.dp2px(mContext, 65f)
                    )
                }
            }

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                if (NetworkUtils.isConnected(mContext)) {
                    // Resetting to page 1 first makes the next page callback replace the update
                    // list rather than append.
                    curPage = 1
                    binding!!.rvUpdate.setCurPage(curPage)
                    requestData(false, true)
                } else {
                    onRefreshComplete()
                    showTopTip(
                        getString(R.string.net_connect_tip),
                        ScreenUtils.dp2px(mContext, 70f)
                    )
                }
            }
        })
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image loading is paused while the list moves and resumed once it settles.
                updateGlideRequests(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Forwards each scroll delta to whoever registered the range listener.
                scrollCallback?.onRangeChanged(dx, dy)
                // Only larger movements are logged, keeping small scrolls out of the log.
                if (abs(dy) > 20) {
                    Logger.log("$pageName is scroll: $dy")
                }
            }
        })
        // rvUpdate's own load-more checks only hasMore, not the network or the page guard.
        binding!!.rvUpdate.setOnLoadMoreListener {
            if (hasMore) {
                if (moduleTypeCode == 0) {
                    presenter.getNewUpdateBooks(curPage)
                } else {
                    presenter.getRowNColumn1Books(curPage, moduleTypeCode)
                }
            }
        }
        // Any vertical scroll of the outer view marks the shared ViewModel as scrolled.
        binding!!.scrollView.setOnVerticalScrollChangeListener { _, _, _, _ ->
            switchPageViewModel?.setScrolled(true)
        }
        // No item animator, so list updates apply without change animations.
        binding!!.recyclerView.setItemAnimator(null)
        bookStoreAdapter?.setCallback(object : BookStoreSubAdapter.HostCallback {
        })
        binding!!.toolbarAction.setOnClickListener { v: View ->
            startActivity(Intent(context, ProvideInstituteTurn::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Tracks item visibility in recyclerView; bound to the activity lifecycle.
        exposureTracker = ExposureTracker(binding!!.recyclerView)
        exposureTracker!!.bind((mContext as AppCompatActivity).lifecycle, object : ExposureTracker.OnExposureListener {
            override fun onItemInvisible(position: Int, showTime: Long) {
                Logger.info("onItemViewInvisible==>$position,showTime==>$showTime")
                // The position is checked against the current list, since it may have changed
                // since the item was shown.
                if (bookStores.isNotEmpty() && bookStores.size > position) {
                    // Only items whose showTime exceeds 2000 are counted, both in EventTracker and
                    // in ModuleExposureRecorder.
                    if (showTime > 2000) {
                        EventTracker.trackModuleExposure(
                            pageName,
                            bookStores[position].module.name,
                            bookStores[position].module.module_id.toString()
                        )
                        ModuleExposureRecorder.getInstance().record(
                            bookStores[position].module.name
                        )
                    }
                }
            }

            override fun onItemVisible(position: Int) {
                Logger.info("onItemViewVisible==>$position")
            }
        })
        binding!!.statusView.setOnClickListener { v: View ->
            if (NetworkUtils.isConnected(mContext)) {
                // Without a token a visitor login is tried and the status view stays up; with one
                // the view hides and a full request runs.
                if (TextUtils.isEmpty(UserUtil.getToken())) {
                    LoginManager.getInstance().tryVisitorLogin()
                } else {
                    binding!!.statusView.setVisibility(View.GONE)
                    requestData(true, false)
                }
            } else {
                showToast(getString(R.string.net_connect_tip))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        if (switchPageViewModel != null) {
            val data = switchPageViewModel!!.getPageIndex()
            // Whenever the shared page index equals the bookstore index, exposure is tracked again
            // if data is present.
            data?.observe(this, { currentItem: Int? ->
                if (currentItem == switchPageViewModel?.getBookStoreIndex()) {
                    if (bookStores.isNotEmpty()) {
                        trackExposure()
                    }
                }
            })
        }
    }

    /**
     * Closes both the pull-to-refresh and load-more indicators.
     */
    override fun onRefreshComplete() {
        binding!!.refreshLayout.finishRefresh()
        binding!!.refreshLayout.finishLoadMore()
    }

    /**
     * The module adapter starts from the current bookStores and the update adapter from
     * newUpdateBooks; nested scrolling is off because rvUpdate sits inside scrollView.
     */
    override fun initView() {
        super.initView()
        binding!!.recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        bookStoreAdapter =
            BookStoreSubAdapter(bookStores, mContext, pageIndex, pageName)
        bookStoreAdapter!!.bindToRecyclerView(binding!!.recyclerView)
        binding!!.rvUpdate.setLayoutManager(LinearLayoutManager(mContext))
        newUpdateAdapter = NewestUpdateBookAdapter(R.layout.item_new_update_book, mContext, newUpdateBooks, pageName)
        binding!!.rvUpdate.setAdapter(newUpdateAdapter)
        binding!!.rvUpdate.setNestedScrollingEnabled(false)
    }

    private fun requestData(refreshFlag: Boolean, pullToRefresh: Boolean) {
        // The last argument is true only when this tab's index equals PageConstants.MAIN.
        presenter.getBookStoreData(pageId, refreshFlag, pullToRefresh, pageIndex == PageConstants.MAIN)
    }

    fun getScrollCallback(): RangeListener? {
        return scrollCallback
    }

    /**
     * The page name doubles as the screen URL for automatic tracking.
     */
    override fun getScreenUrl(): String {
        return pageName
    }

    /**
     * @param event EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectFragmentEvent(event: SelectFragmentEvent) {
    }

    override fun loadData() {
        // First load uses refreshFlag true and no pull-to-refresh.
        requestData(true, false)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * 曝光
     */
    private fun trackExposure() {
        // Only the tab currently shown by ShuchengFragment reports exposure, keyed by its page
        // code.
        if (pageIndex == ShuchengFragment.currentIndex) {
            BookExposureHelper.trackExposure(mContext, "bookStore-$pageId")
        }
    }

    private fun updateGlideRequests(scrollState: Int) {
        // Glide requests on the application context are resumed when idle and paused in every
        // other scroll state.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(AppUtils.getContext()).resumeRequests()
        } else {
            Glide.with(AppUtils.getContext()).pauseRequests()
        }
    }
}
