/*
 * Shows the detail page of one book. initData reads the book id and source from the arguments and
 * asks the presenter for the detail, the recommendations and a view event. The presenter answers
 * through the BookInfoCallback methods onBookInfo, showBookInfos and onError. showBookDetail
 * stores the result in bookInfo, and the read, catalog, shelf and info-dialog handlers read that
 * field, so they act only once a detail has arrived. Scrolling fades in the title bar, the intro
 * can be expanded and collapsed, and EventBus events reload the detail or refresh the shelf
 * button.
 */
package com.jalriza.romanfic.shucheng

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bookshelf.BookShelf
import com.baidu.baselibrary.base.RecyclerViewBaseAdapter
import com.baidu.baselibrary.base.fragment.BaseFragment
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.util.NetworkUtils
import com.baidu.baselibrary.util.UserUtil
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.FragmentBookDetailBinding
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.exitCarpenterUniversalActual.legal.BookDetailPresenter
import com.jalriza.bookinfo.BookInfoDialog
import com.jalriza.catalog.page.CatalogActivity
import com.jalriza.support.feedback.SendFeedbackActivity
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.romanfic.R
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.ReadHistory
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.ConvertUtils
import app.view.BookInfoCallback
import helper.BookViewRecorder
import helper.ViewUtils
import image.ImageLoader
import kotlin.jvm.internal.Ref
import event.EventMessage
import org.greenrobot.eventbus.ThreadMode
import com.github.bean.database.DataBaseManager
import shelfevent.AddBookShelfEvent
import html.HtmlUtil
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.request.target.CustomTarget
import transformation.CoverTransformation
import com.bumptech.glide.request.transition.Transition

class BookDetailFragment : BaseFragment<FragmentBookDetailBinding, BookDetailPresenter>(),
    BookInfoCallback {
    /**
     * After initData this is never null, because a missing argument becomes an empty string.
     */
    private var bookId: String? = null
    private var from: String? = null
    /**
     * Null until showBookDetail runs; onError uses that null to tell a first-load failure from a
     * failure after content is shown.
     */
    var bookInfo: BookInfo? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_detail
    }

    override fun initData() {
        bookId = arguments?.getString(bookIdKey) ?: ""
        from = arguments?.getString("from") ?: ""
        bookId?.let {
            loadBookDetail()
            presenter.getRecommendBooks(it)
            presenter.uploadViewBookEvent(it)
        }
    }

    /**
     * Also used by the empty-view retry and by the EventBus reload on code 12.
     */
    private fun loadBookDetail() {
        bookId?.let {
            presenter.getBookDetail(it)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener { v: View? -> activity?.onBackPressed() }
        binding.layoutBookInfo.setOnClickListener { v: View? ->
            showBookInfoDialog()
        }
        // Clicks before the detail arrives do nothing; the read-entry event is tracked only when a
        // non-empty "from" was passed in.
        binding.btnRead.setOnClickListener { v: View? ->
            if (bookInfo != null) {
                if (!TextUtils.isEmpty(
                        from
                    )
                ) {
                    EventTracker.trackReadEntry("book_detail", "", 0, "book_detail")
                }
                queryReadingRecord()
            }
        }
        // Three cases: a negative offset hides the bar, 0 to 50dp fades it, and anything further
        // shows it fully opaque.
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollOffset >= 0) {
                if (scrollOffset <= ConvertUtils.dp2px(50f)) {
                    // Alpha is the offset over 50dp, so the bar fades in over this branch and
                    // reaches 1 where it ends. At a 25dp offset, alpha = 25/50 = 0.5.
                    val alpha = scrollOffset / ConvertUtils.dp2px(50f).toFloat()
                    binding.layoutTitleBar.alpha = alpha
                    // At offset 0 alpha is 0, so at the very top both the bar and the title are
                    // removed.
                    if (alpha > 0) {
                        binding.layoutTitleBar.visibility = View.VISIBLE
                        binding.tvTitle.visibility = View.VISIBLE
                    } else {
                        binding.layoutTitleBar.visibility = View.GONE
                        binding.tvTitle.visibility = View.GONE
                    }
                } else {
                    binding.layoutTitleBar.alpha = 1f
                    binding.layoutTitleBar.visibility = View.VISIBLE
                    binding.tvTitle.visibility = View.VISIBLE
                }
            } else {
                binding.layoutTitleBar.visibility = View.GONE
            }
        }
        binding.layoutCatalog.setOnClickListener { v: View? ->
            if (bookInfo != null) {
                // Passes com_book_id when present, otherwise book_id.
                CatalogActivity.start(
                    activity,
                    true,
                    bookInfo?.com_book_id ?: bookInfo?.book_id,
                    bookInfo?.first_chapter_id, bookInfo?.title
                )
            }
        }
        binding.btnMore.setOnClickListener { v: View? ->
            showMorePopup(
                binding.btnMore
            )
        }
        // Retry reloads only the detail, not the recommendations, and only when the network is
        // connected.
        binding.emptyView.setOnClickListener { v: View? ->
            if (NetworkUtils.isConnected(
                    mContext
                )
            )
                loadBookDetail() else ToastUtils.showShort(
                getString(R.string.net_connect_tip)
            )
        }
    }

    override fun initView() {
        // LinkMovementMethod is needed for the link span in the report text to receive clicks; the
        // link opens feedback type 3 for this book.
        binding.tvReport.movementMethod = LinkMovementMethod.getInstance()
        binding.tvReport.text =
            HtmlUtil.buildLinkText { v: View? -> SendFeedbackActivity.startFeedbackWithBook(activity, 3, bookId) }

        binding.rvTags.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onError(e: ApiException) {
        // Errors after a detail is shown are ignored; only a first-load failure switches to the
        // dark back icon and an error state, with different text and image for no network versus a
        // failed load.
        if (bookInfo == null) {
            binding.ivBack.setImageResource(R.drawable.ic_back)
            if (!NetworkUtils.isConnected(
                    mContext
                )
            ) {
                binding.emptyView.visibility = View.VISIBLE
                binding.emptyView.showState(
                    R.string.error_net_tip,
                    R.drawable.default_no_net
                )
            } else {
                binding.emptyView.showState(
                    R.string.error_data_tip,
                    R.drawable.default_load_fail
                )
            }
        }
    }

    /**
     * Renders the detail first, then reports exposure of the recommendation list.
     */
    override fun onBookInfo(bookInfo: BookInfo) {
        this.showBookDetail(bookInfo)
        EventTracker.trackExposure(
            binding.rvRecommend, "book_details_page", "book_detail_recommend", ""
        )
    }

    override fun showBookInfos(list: List<BookInfo>) {
        // Title, list and divider share one visibility; an empty list hides all three and leaves
        // the old adapter untouched.
        binding.tvMayLike.setVisible(list.isNotEmpty())
        binding.rvRecommend.setVisible(list.isNotEmpty())
        binding.lineRecommend.setVisible(list.isNotEmpty())
        if (list.isNotEmpty()) {
           this.bindRecommendBooks(list)
        }
    }

    override fun showBookDetail(bookInfo: BookInfo?) {
        binding.emptyView.setVisible(false)
        // The field must be set before bindBookInfo and updateFreeStartButton, which read
        // this.bookInfo rather than the parameter.
        this.bookInfo = bookInfo
        bindBookInfo(bookInfo)
        BookInfo.hasRecord(
            this.bookInfo?.book_id, UserUtil.getUserId()
        ) { result: ReadHistory?, bookInfo: BookInfo? -> this.onHasRecordResult(result, bookInfo) }
        updateFreeStartButton()
        // The white back icon replaces the dark one that onError sets.
        binding.ivBack.setImageResource(R.drawable.ic_back_white)

        // Both a view and an open are recorded for the same book on every detail load.
        BookViewRecorder.getInstance().recordView(bookInfo?.book_id, bookInfo?.title)
        BookViewRecorder.getInstance().recordOpen(bookInfo?.book_id, bookInfo?.title)
    }

    private fun onHasRecordResult(result: ReadHistory?, bookInfo: BookInfo?) {
    }

    /**
     * Vertical scroll position of the scroll view in pixels.
     */
    private val scrollOffset: Int
        get() = binding.scrollView.scrollY

    private fun updateFreeStartButton() {
        if (bookInfo != null) {
            // Only sale_type 3 changes the label; any other value keeps the layout's default text.
            if (bookInfo?.sale_type == 3) {
                binding.btnRead.text = getString(R.string.free_start_read)
            }
        }
    }

    // 绑定书籍详情信息
    @SuppressLint("SetTextI18n")
    private fun bindBookInfo(bookInfo: BookInfo?) {
        // Reads the field, not the parameter, so it depends on showBookDetail assigning bookInfo
        // first; the catalog entry shows only when first_chapter_id is non-empty.
        binding.layoutCatalog.visibility = if ((!TextUtils.isEmpty(this.bookInfo?.first_chapter_id))) View.VISIBLE else View.GONE
        // The cover is loaded twice: once plainly into the cover view, and once as a bitmap
        // through CoverTransformation that applyBitmapBackground paints behind the header and
        // title bar.
        ImageLoader.load(binding.layoutHeader.ivCover, bookInfo?.cover)
        Glide.with(ViewUtils.getAppContext())
            .asBitmap()
            .load(bookInfo?.cover)
            .apply(RequestOptions
                .bitmapTransform(
                    CoverTransformation(
                        10
                    )
                )
                .placeholder(R.color.transparent))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // A recycled bitmap cannot be drawn, so the background is left unchanged in
                    // that case.
                    if (!resource.isRecycled)
                        ViewUtils.applyBitmapBackground(resource, binding.layoutHeader.ivCoverBg, binding.layoutTitleBar)
                }

                // No reference to the bitmap is kept, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        binding.tvTitle.text = bookInfo?.title
        binding.layoutHeader.tvBookName.text = bookInfo?.title

        binding.layoutHeader.tvAuthorName.text = bookInfo?.author_name ?: ""
        binding.layoutHeader.tvAddsCount.text = bookInfo?.adds_count.toString()
        binding.layoutHeader.tvViewsCount.text = bookInfo?.views_count.toString()
        binding.layoutHeader.tvAuthorName.setVisible( bookInfo?.show_author_name ==1)
        binding.layoutHeader.ivWrite.setVisible( bookInfo?.show_author_name == 1)
        binding.tvIntro.text = bookInfo?.intro
        // One flag shared by the layout listener and both click listeners: true means the intro is
        // cut and the next click expands it, false means the next click collapses it to 4 lines.
        val isNeedCollapseExpand = Ref.BooleanRef()
        binding.tvExpand.visibility = View.GONE

        // Runs on every layout pass of the intro, so the expand label appears as soon as the text
        // is measured as ellipsized.
        binding.tvIntro.viewTreeObserver.addOnGlobalLayoutListener {  updateIntroEllipsis(this, isNeedCollapseExpand) }
        binding.tvIntro.setOnClickListener({ view -> toggleIntroExpand( isNeedCollapseExpand, this, view)})


        binding.tvExpand.setOnClickListener { view -> toggleIntroExpand(isNeedCollapseExpand, this, view)}
        // 加入书架数和阅读数
        if (bookInfo != null && bookInfo.adds_count == 0) {
            binding.layoutHeader.tvShelfNum.text = "-"
        } else {
            binding.layoutHeader.tvShelfNum.text = bookInfo?.let { ViewUtils.formatCount(it.adds_count) }
        }

        if (bookInfo != null && bookInfo.views_count == 0) {
            binding.layoutHeader.tvReadNum.text = "-"
        } else {
            binding.layoutHeader.tvReadNum.text = bookInfo?.let { ViewUtils.formatCount(it.views_count) }
        }
        // The rating is shown with a trailing plus, so 4.5 becomes "4.5+".
        binding.layoutHeader.tvRating.text = bookInfo?.rating.toString() + "+"
        // Null and empty tags are dropped; the tag list hides when nothing is left.
        val bookTags = bookInfo?.tags?.filterTo(ArrayList()) { !it.isNullOrEmpty() }
        binding.rvTags.setVisible(!(bookTags == null || bookTags.isEmpty()))
        binding.rvTags.adapter =
            RecyclerViewBaseAdapter(R.layout.item_book_detail_tag, 2, bookTags)
        // Only STATUS_SERIAL_COMPLETED shows completed; every other value shows ongoing.
        if ( bookInfo?.finished == BookInfo.STATUS_SERIAL_COMPLETED) {
            binding.tvStatus.text = resources.getString(R.string.pp_book_completed)
        } else {
            binding.tvStatus.text = resources.getString(R.string.pp_book_ongoing)
        }
        binding.tvChapterCount.text =
            getString(R.string.chapters_count, bookInfo?.chapter_count)

        binding.scrollView.visibility = View.VISIBLE
        binding.layoutBottom.visibility = View.VISIBLE
        updateFavoriteButton()
        // The handler captures the parameter, not the field; the backgrounds it sets match
        // updateFavoriteButton, the light rounded one with the add icon meaning the book is in the
        // shelf.
        binding.btnAddShelf.setOnClickListener { v: View ->
            if (BookShelf.getInstance().isInShelf(bookInfo!!)) {
                BookShelf.getInstance().removeBook(bookInfo, UserUtil.getUserId())
                ToastUtils.showShort(getString(R.string.pp_remove_success))
                binding.btnAddShelf.setBackgroundResource(R.drawable.book_detail_read_button)
                binding.ivAddShelf.setBackgroundResource(R.mipmap.ic_book_detail_bottom_zan)
            } else {
                BookShelf.getInstance().addBook(bookInfo, UserUtil.getUserId())
                ToastUtils.showShort(getString(R.string.pp_add_success))
                binding.btnAddShelf.setBackgroundResource(R.drawable.radius_efefef_10dp)
                binding.ivAddShelf.setBackgroundResource(R.mipmap.ic_book_detail_bottom_add)
                // Only adding reports an event.
                EventTracker.trackAddToShelf("book_detail", bookInfo.com_book_id)
            }
        }
    }

    /**
     * Shows up to three books in a three-column grid.
     */
    private fun bindRecommendBooks(recommendBooks: List<BookInfo>?) {
        // A recommendations list with more than three items is cut to the first three.
        var books = recommendBooks ?: ArrayList<BookInfo>()
        if ((recommendBooks?.size ?: 0) > 3) {
            books = books.subList(0, 3)
        }
        binding.rvRecommend.layoutManager = GridLayoutManager(mContext, 3)
        val adapter = RecommendAdapter(books)
        adapter.setOnItemClickListener { holder, position, bookInfo ->
            MemorialInsufficientAbsence.startWithBook(
                mContext,
                bookInfo
            )
            // The tracked position is 0-based, while RecommendAdapter reports exposure positions
            // starting at 1.
            EventTracker.trackBookClick(
                bookInfo.com_book_id,
                "book_details_page",
                "book_detail_recommend",
                "",
                position
            )
            EventTracker.trackReadEntry(
                "book_detail_recommend",
                "", -1, "detail_recommend"
            )
        }
        binding.rvRecommend.adapter = adapter
    }

    /**
     * Does nothing until a detail has loaded.
     */
    private fun showBookInfoDialog() {
        bookInfo?.let {
            BookInfoDialog.show(
                childFragmentManager,
                it, false, true
            )
        }
    }

    /**
     * Called after binding and on AddBookShelfEvent, so the button follows shelf changes made
     * elsewhere.
     */
    private fun updateFavoriteButton() {
        val book = bookInfo
        if (book != null) {
            if ( BookShelf.getInstance().isInShelf(book)) {
                binding.btnAddShelf.setBackgroundResource(R.drawable.radius_efefef_10dp)
                binding.ivAddShelf.setBackgroundResource(R.mipmap.ic_book_detail_bottom_add)
            } else {
                binding.btnAddShelf.setBackgroundResource(R.drawable.book_detail_read_button)
                binding.ivAddShelf.setBackgroundResource(R.mipmap.ic_book_detail_bottom_zan)
            }
        }
    }

    /**
     * Looks up the reading history by bookId and com_book_id, with an empty string when
     * com_book_id is null; the flag passed on is true only when a record exists.
     */
    private fun queryReadingRecord() {
        bookId?.let { id ->
            DataBaseManager.getInstance().queryRecord(
                id,
                bookInfo?.com_book_id ?: "",
                object : DataBaseManager.Callback {
                    override fun onNoRecord() {
                        MemorialInsufficientAbsence.startWithOpenFlag(context, bookInfo, false)
                    }

                    override fun onRecordFound(record: ReadHistory) {
                        MemorialInsufficientAbsence.startWithOpenFlag(context, bookInfo, true)
                    }
                })
        }
    }

    private fun showMorePopup(anchorView: View) {
        val popupView =
            layoutInflater.inflate(R.layout.module_view_detail_pop_menu, null)

        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val screenTop: Int = rect.top
        // The popup sits 44dp below the top of the visible frame; with rect.top 72px and dp2px(44)
        // giving 132px, yOffset is 204px.
        val yOffset =
            screenTop + ViewUtils.dp2px(44f)
        //  设置间距偏移10dp
        val xOffset = ViewUtils.dp2px(10f)

        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewUtils.dp2px(50f),
            true
        )
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        // With TOP or END gravity, xOffset is measured from the right edge, so the popup sits 10dp
        // in from it.
        popupWindow.showAtLocation(
            anchorView,
            Gravity.TOP or Gravity.END,
            xOffset,
            yOffset
        )


        // 设置 PopupWindow 消失时的监听器来恢复窗口透明度
        popupWindow.setOnDismissListener {

            // 恢复窗口透明度
            val layoutParams = activity?.window?.attributes
            layoutParams?.alpha = 1.0f
            activity?.window?.attributes = layoutParams
        }

        // A click anywhere on the popup opens feedback type 3 for this book, then closes the
        // popup.
        popupView.setOnClickListener({ view ->

            activity?.let { SendFeedbackActivity.startFeedbackWithBook(it, 3, bookId) }
            popupWindow.dismiss()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here, after super, so the binding already exists when the report link and
        // tag list are set up.
        initView()

        // 配置沉浸式状态栏
        activity?.let {
            ImmersionBar.with(it)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init()
        }
    }

    /**
     * Priority 100 makes this subscriber run ahead of lower-priority ones; POSTING runs it on the
     * poster's thread, and only code 12 triggers a reload.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.POSTING)
    @Keep
    fun onEvent(event: EventMessage<*>?) {
        if (event != null && event.code == 12) {
            loadBookDetail()
        }
    }

    /**
     * MAIN delivery is needed because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddBookShelfEvent(event: AddBookShelfEvent) {
        this.updateFavoriteButton()
    }

    companion object {
        val bookIdKey = "book_id"


        /**
         * Returns null for a null or empty id, so callers must handle a missing fragment.
         */
        fun newInstance(bookId: String?, from: String?): BookDetailFragment? {
            if (!TextUtils.isEmpty(bookId)) {
                val bundle = Bundle()
                bundle.putString(bookIdKey, bookId)
                bundle.putString("from", from)
                val fragment = BookDetailFragment()
                fragment.arguments = bundle
                return fragment
            }
            return null
        }

        /**
         * Checks the ellipsis count of the last laid-out line; this only ever sets the flag to
         * true and never clears it.
         */
        private fun updateIntroEllipsis(self: BookDetailFragment, isNeedCollapseExpand: Ref.BooleanRef) {
            val layout = self.binding.tvIntro.layout
            if (layout != null && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                self.binding.tvExpand.visibility = View.VISIBLE
                isNeedCollapseExpand.element = true
            }
        }

        @JvmStatic
        private fun toggleIntroExpand(
            isNeedCollapseExpand: Ref.BooleanRef,
            self: BookDetailFragment,
            v: View?
        ) {
            // Expanding raises maxLines to 100 and blanks the label; collapsing restores 4 lines
            // and the label text, and each branch flips the shared flag.
            if (isNeedCollapseExpand.element) {
                isNeedCollapseExpand.element = !isNeedCollapseExpand.element
                self.binding.tvIntro.maxLines = 100
                self.binding.tvExpand.text = ""
            } else {
                isNeedCollapseExpand.element = !isNeedCollapseExpand.element
                self.binding.tvIntro.maxLines = 4
                self.binding.tvExpand.text =
                    self.getString(R.string.pp_xml_text_45)
            }
        }
    }
}
