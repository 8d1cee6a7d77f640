package com.jalriza.paintComment.extinction

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import androidx.drawerlayout.widget.DrawerLayout
import auth.AuthManager
import org.greenrobot.eventbus.Subscribe
import dao.BookDao as ChapterCache
import callback.ApiCallback
import catalog.CatalogLoader
import catalog.ChapterListener
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.CollectionUtils
import com.baidu.baselibrary.util.ScreenUtils as DisplayUtils
import com.baidu.baselibrary.util.EventBusUtils as EventPoster
import common.LanguageUtil as LanguagePreferences
import com.baidu.baselibrary.util.PageTracker
import com.tencent.common.util.PreferencesUtil as PreferenceUtils
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.MerchantOccasionMessengerLecture
import com.jalriza.circuitPreparePersonnelPraise.normalElectricalSacred.Speaker2
import com.jalriza.exitCarpenterUniversalActual.legal.Deserve
import com.jalriza.exitCarpenterUniversalActual.legal.InstallationEntertainPrison
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.blankj.utilcode.util.NetworkUtils
import common.LanguageUtil
import common.ReadRecorder
import event.AddBookShelfEvent
import event.BookDetailEvent
import event.LanguageChangeEvent as LanguageChangedEvent
import log.Logger
import org.greenrobot.eventbus.ThreadMode
import page.PageController
import purchase.BatchPurchaseEvent
import purchase.DownloadSuccessEvent
import purchase.PurchaseSuccessEvent
import reader.ReadView
import app.reader.settings.ReaderSettings
import bookshelf.BookShelf as BookShelfRepository
import touch.TouchConfig

class MemorialInsufficientAbsence : MerchantOccasionMessengerLecture(), ReadView, View.OnClickListener, ChapterListener {
    private var drawerLayout: DrawerLayout? = null

    private var chapterAdapter: PageController? = null

    private var bookInfo: BookInfo? = null
    private lateinit var chapterUri: Uri
    private lateinit var firstUri: Uri

    private var errorType: Int = 0

    private var isLoading = false

    private var bookShelfAdded = false
    private var nightMode: Boolean = false

    private var readRecorder: ReadRecorder? = null

    private var pendingBookId: String? = null

    private var loadBookDetail = false

    private var isRecordChecked: Boolean = false


    private var freeChapterEnabled: Boolean = false

    private var minChapterCount: Int = 0

    private var pageAnimation: Animation? = null
    private lateinit var logTag: String

    private lateinit var mBinding: ActivityReadBinding

    private var speaker: Speaker2? = null

    private lateinit var chapterLoader: InstallationEntertainPrison


    override fun showLoadError(e: ApiException?) {
        // While loadBookDetail is set, every failure goes to speaker, whatever the code or
        // connectivity.
        if (loadBookDetail) {
            speaker?.showError()
        } else {
            // Code 20020 is treated as a book that can no longer be served; it gets its own
            // errorType 4 and artwork instead of the generic network/data messages.
            val isDeletedOrOffline = e != null && e.getCode() == 20020
            if (isDeletedOrOffline) {
                errorType = 4
                mBinding.errorView.setVisibility(View.VISIBLE)
                mBinding.errorView.showState(R.string.book_load_error, R.drawable.reader_no_book)
            } else {
                errorType = 0
                if (!NetworkUtils.isConnected()) {
                    mBinding.errorView.setVisibility(View.VISIBLE)
                    mBinding.errorView.showState(R.string.error_net_tip, R.drawable.default_no_net)
                } else if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
                    speaker?.showError()
                } else {
                    mBinding.errorView.setVisibility(View.VISIBLE)
                    mBinding.errorView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
                }
            }
        }
    }

    override fun onSpecialError(e: ApiException?) {
        // Only code 10005 is handled here; any other code, or a null exception, leaves the screen
        // unchanged.
        if (e != null && e.getCode() == 10005) {
            errorType = 2
            mBinding.errorView.setVisibility(View.VISIBLE)
            mBinding.errorView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
        }
    }

    fun refreshCatalogIfIncomplete() {
        val chapters = chapterAdapter
        // A missing adapter or chapter list counts as size 0, so with minChapterCount above zero
        // the catalog is always reloaded in that case.
        val size = if (chapters != null && chapters.getChapters() != null) chapterAdapter!!.getChapters().size else 0

        if(size<minChapterCount){
            CatalogLoader.getInstance().loadCatalog(bookInfo?.getBook_id(), chapterAdapter?.getChapters())
        }
    }

    override fun onCatalogFetched(bookId: String?, chapters: MutableList<BookChapter>?) {
        if (chapters != null) {
            // The catalog callback may arrive off the main thread; the book and adapter are
            // touched only inside runOnUiThread.
            runOnUiThread {
                if (bookInfo != null) {
                    bookInfo!!.setChapters(chapters)
                    // The adapter is refreshed only once a title is known, so it never shows a
                    // header built from an incomplete BookInfo.
                    if (chapterAdapter != null && bookInfo != null && !TextUtils.isEmpty(bookInfo!!.getTitle())) {
                        chapterAdapter!!.setBookInfo(bookInfo)
                        chapterAdapter!!.refreshBookInfo()
                    }
                }
            }
        }
        // Recommendations are requested even when chapters is null, so the end-of-book list still
        // loads after a failed catalog fetch.
        chapterLoader.getRecommendBooks(bookId)
    }

    override fun onRecommendBooks(list: List<BookInfo>) {
        if (CollectionUtils.isNotEmpty(list)) {
            speaker?.setRecommendBooks(list)
        }
    }

    fun scrollToChapter(cid: String?) {
        if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
            speaker?.scrollToChapter(cid)
        }
    }

    fun showScrollGuide() {
        // The guide shows on the first call only: the flag defaults to true and is cleared
        // straight away, whether or not the user taps it.
        val show = PreferenceUtils.getBoolean("chapter_scroll_guide", true)
        mBinding.scrollGuide.setVisibility(if (show) View.VISIBLE else View.GONE)
        PreferenceUtils.putBoolean("chapter_scroll_guide", false)
        mBinding.scrollGuide.setOnClickListener(View.OnClickListener { view: View? ->
            mBinding.scrollGuide.setVisibility(
                View.GONE
            )
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The decision is made once per gesture on ACTION_DOWN and holds for the MOVE and UP
        // events that follow.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.speaker != null && this.speaker!!.isPanelShowing()) {
                // While the panel is showing, only touches above it may turn pages
                TouchConfig.pageTurnEnabled = event.y < DisplayUtils.dpToPx(this, 195f)
            } else {
                TouchConfig.pageTurnEnabled = true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onChapterListUpdated(chapters: List<BookChapter>?) {
        chapterAdapter?.updateChapters(chapters)
        this.speaker?.updateChapters(chapters)
        val bookId = bookInfo?.getBook_id()
        // Chapters are cached only for a known book id and a non-empty list, so an empty update
        // never overwrites a saved catalog.
        if (bookId?.isNotEmpty() == true) {
            val chapters = chapterAdapter?.getChapters()
            if (chapters?.isNotEmpty() == true) {
                // Save only if needed
                ChapterCache.getInstance().saveChapters(bookInfo?.getBook_id() ?: "", chapterAdapter?.getChapters())
            }
        }
    }

    override fun onChapterSelected(cid: String) {
        // Update UI elements (loading state, etc.)
        showLoading(false)
        // errorType 1 records that the current error state came from opening a selected chapter.
        errorType = 1

        // Get the adapter
        val adapter = chapterAdapter ?: return

        // Open the selected chapter
        adapter.openChapter(cid)
    }


    fun updateChapterText(txt: String?) {
        if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
            speaker?.updateChapterText(txt)
        }
    }

    fun refreshChapterTitle(title: String?) {
        if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
            speaker?.refreshChapterTitle(title)
        } else {
            if (chapterAdapter != null) {
                chapterAdapter!!.refreshChapterTitle(title)
            }
        }
    }

    override fun finish() {
        PageTracker.setCurrentPage("")
        Logger.info("READ, finish()")
        super.finish()
        overridePendingTransition(0, R.anim.activity_fade_out)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddBookShelf(event: AddBookShelfEvent) {
        if (bookShelfAdded) {
            return
        }
        refreshShelfState()
    }

    @Subscribe
    fun handleDownloadSuccess(event: DownloadSuccessEvent) {
        if ((bookInfo != null && chapterAdapter != null) && (CollectionUtils.isNotEmpty(speaker?.getChapterList()))) {
            throw NullPointerException()
        }
    }

    @Subscribe
    fun handlePurchaseSuccess(event: PurchaseSuccessEvent) {
        // If anything needed to patch a single chapter is missing, only the unlock state and
        // balance are refreshed.
        if (bookInfo == null || chapterAdapter == null || !CollectionUtils.isNotEmpty(speaker?.getChapterList()) || event.chapter == null) {
            refreshUnlockState()
            refreshAccount()
            return
        }

        // Scroll mode keeps its own chapter list in speaker; page mode uses the adapter's list, so
        // the purchased chapter is patched in whichever list is on screen.
        val chapterList: List<BookChapter>? = if (ReaderSettings.getInstance().getPageAnimMode()?.equals(PageAnimMode.SCROLL) == true) {
            speaker?.getChapterList()
        } else {
            chapterAdapter?.getChapters()
        }

        if (chapterList.isNullOrEmpty()) {
            return
        }

        // position starts at -1 and is incremented before the compare, so it equals the index of
        // the matching chapter.
        var position = -1
        for (chapter in chapterList) {
            position++
            if (TextUtils.equals(chapter.getCid(), event.chapter?.getCid())) {
                chapter.setUrl(event.chapter?.getUrl())
                chapter.setTxt(event.chapter?.getTxt())
                if (ReaderSettings.getInstance().getPageAnimMode()?.equals(PageAnimMode.SCROLL) == true) {
                    speaker?.updateChapterContent(chapter.getCid(), chapter.getUrl(), chapter.getTxt())
                } else {
                    // An empty text means the purchase returned only a URL, so content is fetched
                    // from it; otherwise the returned text is saved directly.
                    if (TextUtils.isEmpty(chapter.getTxt())) {
                        chapterLoader.getChapterContentByUrl(chapter)
                    } else {
                        chapterLoader.saveChapterContentAndNotifyUpdate(bookInfo?.getBook_id() ?: "", chapter, chapter.getTxt())
                    }
                    chapterAdapter?.refreshPage()
                    reloadChapter(position)
                }
                // Cids are matched once; stopping here keeps position pointing at the first match.
                break
            }
        }
        refreshUnlockState()
        refreshAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBatchPurchase(event: BatchPurchaseEvent) {
        if (bookInfo == null || chapterAdapter == null) {
            return
        }
        if (!CollectionUtils.isNotEmpty(speaker?.getChapterList())) {
            return
        }
        if (event.getChapters().isNullOrEmpty()) {
            return
        }

        chapterAdapter?.markChaptersPurchased(event.getChapters())
        if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
            speaker?.onChaptersPurchased(event.getChapters())
            return
        }

        // In page mode the reader jumps to the first chapter of the batch.
        val chapterList: List<BookChapter> = chapterAdapter?.getChapters() ?: return
        if (chapterList.isNullOrEmpty()) {
            return
        }

        // If no cid matches, the loop runs to the end and index is the last chapter, not -1, so
        // the jump then goes to the last chapter.
        var index = -1
        for (chapter in chapterList) {
            index++
            if (TextUtils.equals(chapter.getCid(), event.getChapters()[0].getCid())) {
                break
            }
        }
        if (index != -1) {
            jumpToChapter(index)
        }
    }

    override fun onChapterListLoaded(bookChapterList: List<BookChapter>, isFreeChapterList: Boolean) {
        if (chapterAdapter == null || bookChapterList.isEmpty()) {
            Logger.warn(logTag, "setCatalogData--> null or empty, return.")
            return
        }

        Logger.info(logTag, "setCatalogData-->size: ${bookChapterList.size}, isFreeChapterList: $isFreeChapterList")

        // The first chapter's book_id overwrites bookInfo's id, so later requests use the id the
        // catalog came back with.
        if (bookChapterList.isNotEmpty()) {
            bookInfo?.setBook_id(bookChapterList[0].book_id)
        }

        chapterAdapter?.setCatalog(bookChapterList, isFreeChapterList)
        speaker?.setCatalog(bookChapterList, isFreeChapterList)

        if (bookInfo != null && !TextUtils.isEmpty(bookInfo!!.getTitle())) {
            chapterAdapter?.setBookInfo(bookInfo)
            chapterAdapter?.refreshBookInfo()
        }

        // A free-only list while free-chapter mode is off is a partial catalog, so the full list
        // is loaded next.
        if (isFreeChapterList && !freeChapterEnabled) {
            loadAllChapters()
        }
    }

    override fun onChapterLoadError() {
        // errorType 3 marks a chapter-load failure; offline and server errors differ only in the
        // message shown.
        errorType = 3
        val connected = NetworkUtils.isConnected()
        if (!connected) {
            mBinding.errorView.setVisibility(View.VISIBLE)
            mBinding.errorView.showState(R.string.error_net_tip, R.drawable.default_no_net)
        } else {
            mBinding.errorView.setVisibility(View.VISIBLE)
            mBinding.errorView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
        }
    }

    fun requestChapterList() {
        if (!loadBookDetail) {
            // Without a book id no request is made and nothing is shown.
            if (!bookInfo?.getBook_id().isNullOrEmpty()) {
                chapterLoader.getFreeChapters(bookInfo?.getBook_id(), !freeChapterEnabled)
            }
        } else {
            loadAllChapters()
        }
    }

    override fun fetchBookDetail() {
        val deserve = Deserve()
        Logger.info("getBookDetail, bookId: " + bookInfo?.getBook_id())
        // A null book id is sent as an empty string.
        deserve.getBookDetail(bookInfo?.getBook_id() ?: "", 1, object : ApiCallback<BookInfo>() {
            override fun onFail(e: ApiException?) {
                super.onFail(e)
                Logger.info("getBookDetail-->onFail")
                this@MemorialInsufficientAbsence.showLoadError(e)
                this@MemorialInsufficientAbsence.showLoading(false)
                // Books not on the shelf still start reading after a failed detail request, using
                // whatever data is already held.
                if (!this@MemorialInsufficientAbsence.isShelfBook()) {
                    this@MemorialInsufficientAbsence.startReading()
                }
            }

            override fun onSuccess(result: HttpResult<*>?, info: BookInfo?) {
                Logger.info("getBookDetail-->onSuccess")
                // The callback can arrive after the activity closed; the UI is left alone then.
                if (!this@MemorialInsufficientAbsence.isDestroyed && !this@MemorialInsufficientAbsence.isFinishing) {
                    this@MemorialInsufficientAbsence.applyBookDetail(info)
                    if (this@MemorialInsufficientAbsence.isShelfBook()) {
                        this@MemorialInsufficientAbsence.showBookInfo()
                        BookShelfRepository.getInstance().updateBookTitle(info?.getCom_book_id(), info?.getTitle())
                    }
                    this@MemorialInsufficientAbsence.showLoading(false)
                    if (!this@MemorialInsufficientAbsence.isShelfBook()) {
                        this@MemorialInsufficientAbsence.setDetailLoaded(true)
                        // When the book's language differs from the app's, reading does not start
                        // here; a LanguageChangedEvent is posted instead.
                        if (info?.getLanguage() != LanguageUtil.getLanguage()) {
                            LanguagePreferences.setLanguage(info?.getLanguage())
                            EventPoster.post(LanguageChangedEvent())
                        } else {
                            this@MemorialInsufficientAbsence.startReading()
                        }
                        if (info != null) {
                            EventPoster.post(BookDetailEvent(info))
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SETTINGS) {
            val fullScreen = ReaderSettings.getInstance().isFullScreen()
            // nightMode is compared with and set from the full-screen setting, and the reader
            // settings are reapplied only when that value changed.
            if (nightMode != fullScreen) {
                nightMode = fullScreen
                applyReaderSettings()
            }
        } else {
            // Other request codes are forwarded to the auth handler, if one is registered, for
            // sign-in results.
            if (AuthManager.getInstance().getResultHandler() != null) {
                AuthManager.getInstance().getResultHandler().onActivityResult(requestCode, resultCode, data)
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Back closes one layer at a time: text selection, then the menu (unless full screen),
        // then the drawer, and only then leaves the reader.
        if (mBinding.pageView.isSelecting()) {
            mBinding.pageView.cancelSelection()
        } else if (mBinding.menuLayout.getVisibility() == View.VISIBLE && !ReaderSettings.getInstance().isFullScreen()) {
            toggleMenu(true)
        } else if (drawerLayout != null && drawerLayout!!.isDrawerOpen(Gravity.START)) {
            drawerLayout!!.closeDrawer(Gravity.START)
        } else {
            Logger.info("READ, onBackPressed->exitReader")
            exitReader()
        }
    }

    companion object {
        private const val REQUEST_CODE_SETTINGS: Int = 20
        private const val BOOK_FLAG_KEY: Int = 22
        private lateinit var KEY_OPEN_FLAG: String
    }


}
