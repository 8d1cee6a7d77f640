/*
 * Shows the user's bookshelf as a three-column grid with a banner strip above it, and supports an
 * edit mode for selecting and removing books. Presenter callbacks feed two lists. localBooks
 * collects the shelf books known locally, and bookList is the exact list the adapter renders.
 * bookList may hold a recommendation from BookShelfCache at index 0 and always ends with a
 * placeholder entry after a rebuild. refreshRecommendBook swaps that first slot on each resume and
 * each book click. An event with code 1 and true data resets bookList and requests fresh data.
 * Adapter edit callbacks resize the grid and swap the top bar for the edit bars.
 */
package com.jalriza.romanfic.shucheng

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.CollectionUtils
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.NetworkUtils as NetUtils
import com.baidu.baselibrary.util.UserUtil
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.FragmentBookshelfBinding
import com.benefit.viewmodel.SwitchPageViewModel
import com.jalriza.accuracySeparateVocabularyParent.medicalAccidentalTechnician.possiblyBarrelTerrificRadar.Beggar
import com.jalriza.calculation.consequence.BaseTabFragment
import com.jalriza.exitCarpenterUniversalActual.legal.BookShelfPresenter
import com.jalriza.exitCarpenterUniversalActual.legal.BookRecordPresenter
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Benefit
import com.jalriza.romanfic.ui.main.MainActivity
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvideInstituteTurn
import com.bumptech.glide.request.RequestOptions
import com.github.bean.database.table.BookInfo
import com.github.bean.operation.BannerDataBean
import com.github.bean.operation.BookShelfRecommendBookBean
import com.meta.ui.widget.BannerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import app.account.LoginManager
import app.reader.BookShelfCache
import app.view.BookListCallback
import bookshelf.BookShelf
import callback.ApiCallback
import com.bumptech.glide.Glide
import helper.PrefsHelper
import common.BookExposureHelper
import util.ExposureTracker
import analytics.PageTracker
import helper.ViewUtils
import widget.TipDialog
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import event.EventMessage
import dialog.DialogHelper
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import org.greenrobot.eventbus.Subscribe
import util.DrawableFactory

/**
 * Serves as the presenter's BookListCallback and the adapter's EditListener. It also receives most
 * clicks through the single onClick, which initListener wires to nine views.
 */
class BookshelfFragment : BaseTabFragment<FragmentBookshelfBinding, BookShelfPresenter>(), BookListCallback,
    BookshelfAdapter.EditListener, View.OnClickListener {

    /**
     * The adapter is built on this list and rebound to it with setNewData, so in-place edits
     * followed by notify calls keep the grid in sync.
     */
    private val bookList = mutableListOf<BookInfo>()
    /**
     * Replaced wholesale by showLocalBooks and extended by showBooks. Its current contents are
     * handed to presenter.updateLocalBooks and EventTracker.saveBooks.
     */
    private val localBooks = mutableListOf<BookInfo>()

    /**
     * Ids of books that showBooks found missing from localBooks. A click on such a book calls
     * addToLibrary, and the id leaves this list only when that call succeeds.
     */
    private val pendingBookIds = mutableListOf<String>()

    private lateinit var adapter: BookshelfAdapter
    private lateinit var viewModel: SwitchPageViewModel
    /**
     * Holds the last non-empty banner data so that click and exposure callbacks can look up an
     * entry by its position.
     */
    private val banners: MutableList<BannerDataBean> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_bookshelf
    }

    override fun initView() {
        super.initView()
        binding.rvBooks.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.rvBooks.setHasFixedSize(true)
        (binding.rvBooks.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = BookshelfAdapter(bookList)
        binding.rvBooks.adapter = adapter
        adapter.setEditListener(this)
        binding.errorLayout.background = DrawableFactory.createRoundDrawable(mContext, 6, R.color.black_percent50)
        // The hint shows only while no account is logged in. onResume re-evaluates it.
        setVisible(binding.tvLoginHint, !LoginManager.getInstance().isAccountLogin())

        if (!UserUtil.isNetworkAvailable()) {
            EventTracker.reportError("library", "50001", "", "")
        }
    }

    override fun isDarkFont(): Boolean {
        return resources.getBoolean(R.bool.main_tab_bookshelf_dark)
    }

    /**
     * Delivered on the main thread by EventBus, because isRegisterEventBus returns true. Only code
     * 1 is handled. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    @Keep
    fun onEvent(msg: EventMessage<*>?) {
        if (msg == null) {
            return
        }
        when (msg.code) {
            // For a Boolean true payload, the grid list is emptied before both reloads. A false or
            // non-Boolean payload only ends the loading state.
            1 -> if (msg.data is Boolean && msg.data as Boolean) {
                bookList.clear()
                presenter.getAllShelfBooks()
                presenter.loadBookListFromDB()
            } else {
                setLoading(false)
            }
            else -> {
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // The shelf is fetched here only while localBooks is empty. Once it holds any book,
        // returning to this tab skips the fetch.
        if (localBooks.isEmpty()) {
            presenter.getAllShelfBooks()
        }

        PageTracker.getInstance().setTabName("")
        PageTracker.getInstance().onPageStart(getString(R.string.nav_bookshelf), BookshelfFragment::class.java.simpleName)
        PrefsHelper.setPage("library")
        // Keeps the shared page index on the bookshelf, so the exposure check in
        // showShelfRecommend passes while this tab is shown.
        if (viewModel.currentPage != viewModel.bookshelfIndex()) {
            viewModel.currentPage = viewModel.bookshelfIndex()
        }
        refreshRecommendBook()

        EventTracker.reportExposure("library", "library_recommend", "")

        setVisible(binding.tvLoginHint, !LoginManager.getInstance().isAccountLogin())
        // The count includes the trailing placeholder and any recommendation. For example, one
        // shelf book plus the placeholder gives size 2, and nothing is tracked.
        if (bookList.size > 2) {
            BookExposureHelper.trackExposure(mContext, "library")
        }
        EventTracker.reportPageView("library")
    }

    override fun showLocalBooks(bookInfos: List<BookInfo>) {
        localBooks.clear()
        localBooks.addAll(bookInfos)
    }

    /**
     * Merges server books into localBooks by book_id with a linear scan per book. Example:
     * localBooks holds A and B, and books holds B and C. Then C is appended and its id is marked
     * pending. An empty list skips the merge and the save, but updateLocalBooks and
     * setLoading(false) still run.
     */
    override fun showBooks(books: List<BookInfo>) {
        if (books.isNotEmpty()) {
            for (book in books) {
                var isNew = true
                for (info in localBooks) {
                    if (info.book_id == book.book_id) {
                        isNew = false
                        break
                    }
                }
                if (isNew) {
                    pendingBookIds.add(book.book_id)
                    // Only books not yet in localBooks are appended, so a reload adds no duplicates.
                    localBooks.add(book)
                }
            }

            EventTracker.saveBooks(localBooks)
        }
        presenter.updateLocalBooks(localBooks)
        setLoading(false)
    }

    /**
     * Loading is cleared only when books is non-empty. When bookList already has entries, index 0
     * survives only if it is a recommendation. Example: [R, X, P] with books [A, B] becomes [R, A,
     * B] and then [R, A, B, P]. The old placeholder goes with clear().
     */
    override fun showRecommendBooks(books: List<BookInfo>) {
        if (books.isNotEmpty()) {
            setLoading(false)
        }
        if (bookList.isEmpty()) {
            setVisible(binding.emptyView, false)
            bookList.addAll(books)
            addRecommendPlaceholder()
            adapter.setNewData(bookList)
        } else {
            // This branch runs only when bookList is non-empty, so index 0 exists.
            val recommendBook = bookList[0]
            bookList.clear()
            if (recommendBook.isRecommendBook()) {
                bookList.add(recommendBook)
            }
            bookList.addAll(books)
            adapter.setNewData(bookList)
            // The placeholder here is appended after setNewData is handed the list. In the
            // empty-list branch it is appended before, so the order differs between the two paths.
            addRecommendPlaceholder()
        }
        if (bookList.size > 2) {
            BookExposureHelper.trackExposure(mContext, "library")
        }
    }

    // Appends the trailing placeholder entry the adapter renders after the shelf books
    private fun addRecommendPlaceholder() {
        // Only book_id is set, to the adapter's placeholder id. Every other field keeps its
        // BookInfo default.
        val placeholder = BookInfo()
        placeholder.book_id = BookshelfAdapter.placeholderId()
        bookList.add(placeholder)
    }

    /**
     * When offline, this only stops loading. When connected, it still pushes the current
     * localBooks to the presenter.
     */
    override fun onBookListError(e: ApiException) {
        setLoading(false)
        if (!NetworkUtils.isConnected()) {
            return
        }
        presenter.updateLocalBooks(localBooks)
    }

    /**
     * Acts only when bookList has fewer than two entries, for instance just the placeholder. The
     * offline branch also makes the empty view visible, while the connected branch only sets its
     * state.
     */
    override fun onError(e: ApiException) {
        if (bookList.size < 2) {
            setLoading(false)
            if (!NetUtils.isConnected(mContext)) {
                binding.emptyView.visibility = View.VISIBLE
                binding.emptyView.showState(R.string.error_net_tip, R.drawable.default_no_net)
            } else {
                binding.emptyView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
            }

        }
    }

    override fun showBanners(bannerData: List<BannerDataBean>) {
        // Empty data hides the strip but leaves the previous banners list untouched.
        setVisible(binding.layoutBanner, !bannerData.isEmpty())
        if (bannerData.isNotEmpty()) {
            banners.clear()
            banners.addAll(bannerData)
            // The count is set before any load starts. Each asynchronous load later fills its own
            // slot by index.
            binding.bannerView.setCount(bannerData.size)
            loadBannerImages(bannerData)
        }
    }

    private fun loadBannerImages(list: List<BannerDataBean>) {
        val count = list.size
        for (index in 0 until count) {
            // Each banner bitmap gets 8 dp rounded corners. Both the placeholder and the error
            // state use the same default banner drawable.
            val requestBuilder = Glide.with(ViewUtils.getAppContext()).asBitmap().load(list[index].img)
                .dontAnimate()
                .placeholder(R.drawable.default_bg_banner)
                .error(R.drawable.default_bg_banner)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(ScreenUtils.dp2px(requireActivity(), 8f))
                    )
                )
            val width: Int = ViewUtils.dp2px(320f)
            val height: Int = ViewUtils.dp2px(75f)
            // Each bitmap goes to banner slot index at a fixed 320×75 dp size. Recycled bitmaps are
            // dropped rather than set.
            requestBuilder.into(object : SimpleTarget<Bitmap>(width, height) {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (resource.isRecycled) {
                        return
                    }
                    binding.bannerView.setBannerBitmap(index, resource)
                }
            })
            // The first banner's exposure is reported as soon as its load is queued, with position
            // 1. Later banners are reported through onBannerShow as 1-based positions.
            if (index == 0) {
                if (banners.size > index) {
                    ExposureTracker.track(
                        binding.bannerView,
                        "library",
                        "library_banner",
                        "",
                        banners[index].com_book_id ?: banners[index].book_id,
                        1
                    )
                }
            }
        }
    }

    /**
     * nextBook is called even when bookList is empty, and in that case its result is unused.
     */
    private fun refreshRecommendBook() {
        val book = BookShelfCache.nextBook()
        if (bookList.isEmpty()) {
            return
        }

        // A fresh recommendation overwrites a recommendation at slot 0 in place, and goes in front
        // of a real shelf book there. When the cache has none, a stale recommendation at slot 0 is
        // removed, and a real shelf book there is left alone.
        if (book != null) {
            // Example: with [X, P] and a cached book R, the list becomes [R, X, P] and the
            // insertion at 0 is notified.
            if (bookList[0].isRecommendBook()) {
                bookList[0] = book
                adapter.notifyItemChanged(0)
            } else {
                bookList.add(0, book)
                adapter.notifyItemInserted(0)
            }
        } else {
            if (CollectionUtils.isNotEmpty(bookList) && bookList[0].isRecommendBook()) {
                bookList.removeAt(0)
                adapter.notifyItemRemoved(0)
            }
        }
    }

    /**
     * An empty input returns before the cache is touched. Otherwise one book from the cache is
     * inserted at index 0 without checking whether slot 0 already holds a recommendation, and the
     * whole list is rebound.
     */
    override fun showShelfRecommend(books: List<BookShelfRecommendBookBean>) {
        if (books.isEmpty()) {
            return
        }
        BookShelfCache.addRecommendBooks(books)
        val book = BookShelfCache.nextBook()
        if (book != null) {
            bookList.add(0, book)
            adapter.setNewData(bookList)
        }
        // viewModel is assigned in initData. The isInitialized guard covers this callback arriving
        // before that assignment.
        if (::viewModel.isInitialized) {
            if (viewModel.currentPage == viewModel.bookshelfIndex()) {
                EventTracker.reportExposure("library", "library_recommend", "")
            }
        }

    }

    /**
     * The 56 dp bottom margin leaves room for layoutEditBottom. The cast requires rvBooks to sit
     * in a FrameLayout, and reassigning layoutParams applies the change. The tab bar is hidden
     * only when the host is MainActivity.
     */
    override fun onEditStart() {
        val params = binding.rvBooks.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = ViewUtils.dp2px(56f)
        binding.rvBooks.layoutParams = params
        binding.layoutTopBar.visibility = View.GONE
        binding.layoutEditBar.visibility = View.VISIBLE
        binding.layoutEditBottom.visibility = View.VISIBLE
        val activity = mContext
        if (activity is MainActivity) {
            activity.hideTabBar()
        }
    }

    /**
     * Reverses onEditStart: the margin returns to 0, the top bar comes back, and the tab bar is
     * shown again on MainActivity.
     */
    override fun onEditFinish() {
        val params = binding.rvBooks.layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = ViewUtils.dp2px(0f)
        binding.rvBooks.layoutParams = params
        binding.layoutTopBar.visibility = View.VISIBLE
        binding.layoutEditBar.visibility = View.GONE
        binding.layoutEditBottom.visibility = View.GONE
        val activity = mContext
        if (activity is MainActivity) {
            activity.showTabBar()
        }
    }

    /**
     * Cancelling edit mode switches the host to its discover tab, and does so only when the host
     * is MainActivity.
     */
    override fun onEditCancel() {
        val activity = mContext
        if (activity is MainActivity) {
            activity.selectDiscoverTab()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onSelectCountChanged(count: Int) {
        // The label reads as the remove text followed by the count, for example "(3)".
        binding.btnDelete.text = getString(R.string.pp_xml_remove) + " (" + count + ")"
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A null view or an unknown id falls through every branch. The click is still reported to
        // trackViewOnClick afterwards.
        when (v?.id) {
            R.id.lav_reward -> {
                startActivity(Intent(requireActivity(), Benefit::class.java))
                requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.anim_none)
            }
            R.id.iv_history -> {
                startActivity(Intent(requireActivity(), Beggar::class.java))
                requireActivity().overridePendingTransition(R.anim.push_left_in, R.anim.anim_none)
            }
            // The strip stays hidden until a later showBanners call with non-empty data makes it
            // visible again.
            R.id.tv_close -> binding.layoutBanner.visibility = View.GONE
            R.id.btn_delete -> confirmRemoveBooks()
            // On a tap of the empty view with a network and no signed-in account (no user id), a
            // visitor login is attempted. Otherwise the shelf is simply refetched.
            R.id.empty_view -> if (NetUtils.isConnected(mContext)) {
                if (TextUtils.isEmpty(UserUtil.getUserId())) {
                    setLoading(true)
                    LoginManager.getInstance().tryVisitorLogin()
                } else {
                    binding.emptyView.visibility = View.GONE
                    presenter.getAllShelfBooks()
                }
            } else {
                showToast(getString(R.string.net_connect_tip))
            }
            // adapter is lateinit and set in initView. The isInitialized guard makes a click
            // before that a no-op.
            R.id.book_shelf_top_action_edit -> if (::adapter.isInitialized) {
                adapter.startEdit(null)
            }
            R.id.book_shelf_edit_done -> if (::adapter.isInitialized) {
                adapter.exitEdit()
            }
            R.id.error_layout -> {
                (mContext as MainActivity).selectDiscoverTab()
            }
            R.id.book_shelf_top_action_search -> ProvideInstituteTurn.start(
                mContext,
                "Library"
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Turns loading on before the two presenter requests. viewModel is obtained from mContext's
     * ViewModelStore, so other users of the same store share the page index.
     */
    override fun initData() {
        setLoading(true)
        presenter.loadBookListFromDB()
        presenter.getBanner()
        viewModel = ViewModelProvider(mContext).get(SwitchPageViewModel::class.java)
    }

    /**
     * The select-all button uses its own lambda. The other controls route through onClick.
     */
    override fun initListener() {
        binding.tvSelectAll.setOnClickListener { v ->
            adapter.selectAll()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        binding.btnDelete.setOnClickListener(this)
        binding.lavReward.setOnClickListener(this)
        binding.ivHistory.setOnClickListener(this)
        binding.bookShelfTopActionSearch.setOnClickListener(this)
        binding.bookShelfTopActionEdit.setOnClickListener(this)
        binding.bookShelfEditDone.setOnClickListener(this)
        binding.tvClose.setOnClickListener(this)
        binding.errorLayout.setOnClickListener(this)
        binding.emptyView.setOnClickListener(this)

        binding.bannerView.setOnBannerClickListener(object : BannerView.OnBannerClickListener {
            override fun onBannerClick(position: Int) {
                // position indexes banners directly.
                presenter.onBannerClick(mContext, banners[position])
            }

            override fun onBannerShow(position: Int) {
                if (banners.size > position) {
                    ExposureTracker.track(
                        binding.bannerView,
                        "library",
                        "library_banner",
                        "",
                        banners[position].com_book_id ?: banners[position].book_id,
                        position + 1
                    )
                }
            }
        })
    }

    /**
     * Returns silently if the adapter is not yet set. An empty selection only shows a toast.
     * Otherwise, removal waits for the confirm button in the dialog.
     */
    private fun confirmRemoveBooks() {
        if (!::adapter.isInitialized) return
        if (adapter.selectedPositions().isEmpty()) {
            ToastUtils.showShort(getString(R.string.pp_please_chose_one_book))
            return
        }

        DialogHelper.getInstance().showAppDialog(
            requireActivity(),
            getString(R.string.pp_remove_book_title),
            getString(R.string.pp_remove_book_content),
            "",
            "", object : TipDialog.Listener {
                override fun onConfirm() {
                    val deleteBooks = mutableListOf<BookInfo>()
                    val bookIds = mutableListOf<String>()
                    // Selected positions index adapter.data. Book ids are collected only for
                    // non-null entries with a non-empty book_id, while every selected entry goes
                    // into deleteBooks.
                    for (position in adapter.selectedPositions()) {
                        deleteBooks.add(adapter.data[position])
                        if (adapter.data.isNotEmpty()) {
                            if (adapter.data[position] != null) {
                                if (!TextUtils.isEmpty(adapter.data[position].book_id)) {
                                    bookIds.add(adapter.data[position].book_id)
                                }
                            }
                        }
                    }
                    // Order of steps: stored ids are removed, BookShelf deletes the books for the
                    // current user, edit mode ends, and then every matching entry leaves bookList
                    // before the rebind.
                    PrefsHelper.removeBookIds(bookIds)
                    BookShelf.getInstance()
                        .deleteBooks(deleteBooks, LoginManager.getInstance().getUserId())
                    adapter.exitEdit()
                    bookList.removeAll(deleteBooks)
                    adapter.setNewData(bookList)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Opens MemorialInsufficientAbsence with the book and reports the click, tagging
     * recommendations with "library_recommend".
     */
    override fun onBookClick(book: BookInfo) {
        MemorialInsufficientAbsence.startWithBook(requireActivity(), book)
        EventTracker.reportBookClick(
            book.com_book_id,
            "library",
            if (book.isRecommendBook()) "library_recommend" else "",
            "",
            0
        )
        EventTracker.reportBookAction(if (book.isRecommendBook()) "library_recommend" else "library", "", -1, if (book.isRecommendBook()) "library_recommend" else "library")
        // This runs before the cache removal at the end of the method, so nextBook is consulted
        // while a clicked recommendation is still cached.
        refreshRecommendBook()
        if (book.isRecommendBook()) {
            // Recommended books are recorded with 0. Books marked pending are recorded with 1
            // further down.
            BookRecordPresenter().record(book.book_id, 0)
        }
        // A pending book is sent to addToLibrary on each click until one call succeeds, since only
        // onSuccess drops its id.
        if (pendingBookIds.isNotEmpty() && pendingBookIds.contains(book.book_id)) {
            presenter.addToLibrary(book.book_id,
                object : ApiCallback<Any>() {
                    override fun onSuccess(result: HttpResult<*>, o: Any?) {
                        if (pendingBookIds.contains(book.book_id)) {
                            pendingBookIds.remove(book.book_id)
                        }
                    }
                })

            BookRecordPresenter().record(book.book_id, 1)
        }
        PageTracker.getInstance().setBookInfo(book.book_id, book.title)
        if (book.isRecommendBook()) {
            BookShelfCache.removeBook(book.book_id)
        }
    }
}
