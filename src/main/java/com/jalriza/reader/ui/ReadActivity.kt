package com.jalriza.reader.ui

import account.AccountManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.util.AppExecutors
import com.baidu.baselibrary.util.WifiUtils
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.BaseActivity
import com.jalriza.data.repository.ReadRepository
import com.jalriza.readview.adapter.ReadAdapter
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.github.bean.model.BookStore
import contract.ReadView
import event.ChapterContentEvent
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import listener.ChapterListener
import log.Logger
import app.account.LoginManager
import net.NetCallback
import okhttp3.ResponseBody
import page.PageController
import retrofit2.Response
import app.reader.settings.ReaderSettings
import app.core.LogUploader

class ReadActivity : BaseActivity(), ReadView, View.OnClickListener, ChapterListener {

    private lateinit var logTag: String

    private lateinit var chapterIdToDownload: String
    private lateinit var bookName: String

    private lateinit var chapterLoader: ReadRepository
    private var contentLoaded = false
    private var openedFromShelf = false
    private lateinit var mBinding: ActivityReadBinding

    private var chapterIndex = 0
    private var totalPageCount = 0
    private var pageIndex = 0
    private var speaker: ReadAdapter? = null

    private var chapterIndex2: Int = 0
    override fun onStop() {
        // Logging runs before super.onStop() so the position is recorded before the reader scrolls
        // or reports time. The paged branch logs chapterIndex + 1, so the first chapter shows as
        // 1.
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
            Logger.log(
                "READ, onStop()->pageMode:SCROLL, isLoadSuccess: $contentLoaded, ReadAdapter.currentChapIndex: ${speaker?.currentChapterIndex}, topOffset: ${speaker?.topOffset}"
            )
        } else {
            Logger.log(
                "READ, onStop()->pageMode:${ReaderSettings.getInstance().pageAnimMode}, isLoadSuccess: $contentLoaded, chapterIndex: ${chapterIndex + 1}, pageIndex: $pageIndex"
            )
        }
        LogUploader.scheduleUpload()
        super.onStop()
        // In SCROLL mode the adapter is moved with scrollTo(0, true); other modes call
        // reportReadTime(true) instead. The read state is saved after either one.
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
            speaker?.scrollTo(0, true)
        } else {
            reportReadTime(true)
        }
        saveReadState()
        // The com_book_id is handed to AccountManager only when the book was opened with
        // EXTRA_FROM_SHELF and its content loaded.
        if (openedFromShelf && contentLoaded) {
            AccountManager.getInstance().setComBookId(bookInfo?.com_book_id)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideMenuIfVisible()
        }
    }

    /**
     * Returns true when the menu was open and has been closed, so a caller can treat the event as
     * handled.
     */
    fun hideMenuIfVisible(): Boolean {
        if (mBinding.readMenu.visibility == View.VISIBLE) {
            toggleMenu2(true)
            return true
        }
        return false
    }

    /**
     * A null index is stored as 0.
     */
    fun setChapterInfo(curChapterId: String, cId: String, integer: Int?) {
        this.chapterIdToDownload = curChapterId
        bookName = cId
        chapterIndex2 = integer ?: 0
    }

    private var bookInfo: BookInfo? = null

    override fun showLoadingView(show: Boolean) {
        if (show) {
            mBinding.loadingView.startAnim()
            mBinding.loadingLayout.setVisibility(View.VISIBLE)
        } else {
            mBinding.loadingView.stopAnim()
            mBinding.loadingLayout.setVisibility(View.GONE)
        }
    }

    /**
     * The loading view is hidden even when the list is dropped. An empty list or a missing
     * controller leaves the current chapters unchanged.
     */
    override fun onChapterListLoaded(bookChapterList: List<BookChapter>) {
        showLoadingView(false)
        if (chapterAdapter == null) return
        if (bookChapterList.isEmpty()) return
        chapterAdapter?.setChapters(bookChapterList)
        speaker?.setChapters(bookChapterList)
    }

    private var chapterAdapter: PageController? = null
    private var pageAnimation: Animation? = null
    private var bottomExitAnim: Animation? = null
    private var bookIdToDownload: String? = null
    private var autoBuy: Boolean = false


    fun getSelf(): ReadActivity = this

    fun getReadRepository(): ReadRepository = chapterLoader

    private fun onBannerCloseClick(view: View?) {
        mBinding.bannerLayout.setVisibility(View.GONE)
    }

    private var minChapterCount = 0
    private var lastChapterIndex = 0

    /**
     * This only acts when the count differs from the last one seen, so a repeated count does
     * nothing.
     */
    override fun onChapterCountChanged(chapterCount: Int, comBookId: String?) {
        if (minChapterCount != chapterCount) {
            minChapterCount = chapterCount
            if (!comBookId.isNullOrEmpty()) {
                val currentComBookId = bookInfo?.com_book_id
                // An existing com_book_id is never overwritten. The incoming one only fills an
                // empty value.
                if (currentComBookId.isNullOrEmpty()) {
                    bookInfo?.com_book_id = comBookId
                }
            }
            // The read flag is requested only while loadBookDetail is false.
            if (!loadBookDetail) {
                chapterLoader.getBookReadFlag(bookInfo?.book_id)
            }
            chapterAdapter?.setChapterCount(minChapterCount)
        }
    }

    private var loadBookDetail: Boolean = false

    /**
     * The task runs on the shared IO executor, off the main thread.
     */
    private fun loadChapterContentAsync() {
        AppExecutors.getInstance().io().executor().execute { loadChapterContentTask(this@ReadActivity) }
    }

    private var isRecordChecked = false

    private fun sendChapterToSpeaker(bookChapter: BookChapter) {
        speaker?.loadChapter(bookChapter)
    }

    private fun dispatchChapterContent(chapter: BookChapter?) {
        if (chapter != null) {
            onReadContent(ChapterContentEvent(true, chapter))
        }
    }

    /**
     * Callbacks can come from background threads, so the work is posted to the UI thread. It bails
     * out once the activity is finishing or destroyed.
     */
    override fun onChapterReady(bookChapter: BookChapter) {
        runOnUiThread {
            if (isDestroyed || isFinishing) {
                return@runOnUiThread
            }
            mBinding.contentPlaceholder.setVisibility(View.GONE)
            val chapterAdapter = this@ReadActivity.chapterAdapter
            if (chapterAdapter == null) {
                return@runOnUiThread
            }
            // The chapter is added only when containsChapter reports its cid. refreshCurrentPage
            // runs either way.
            if (chapterAdapter.containsChapter(bookChapter.cid)) {
                chapterAdapter.addChapter(bookChapter)
                chapterAdapter.notifyDataChanged()
            }
            chapterAdapter.refreshCurrentPage()
        }
    }

    /**
     * Only the value 1 enables auto-buy. Null or any other value disables it.
     */
    override fun onAutoBuyChanged(autoBuy: Int?) {
        this@ReadActivity.autoBuy = autoBuy == 1
    }

    private var bookShelfAdded: Boolean = false

    override fun onLoadFinished() {
        showLoadingView(false)
    }

    override fun onExtraEvent(uri: Any?) {
        // no-op
    }

    private var nightMode: Boolean = false

    private var stateRestored: Boolean = false

    private var freeChapterEnabled: Boolean = false

    val isDeeplinkEnabled: Boolean
        get() = freeChapterEnabled

    /**
     * A null list is ignored. A non-null one is handed to the UI thread.
     */
    override fun onChapterListResult(comBookId: String?, list: List<BookChapter>?) {
        if (list != null) {
            runOnUiThread { onChapterListLoaded(list) }
        }
    }

    override fun isBookInfoReady(): Boolean {
        return true
    }

    /**
     * Each call returns a new subject, so callers never share emissions.
     */
    override fun provideLifecycle(): Subject<Lifecycle.Event> {
        return PublishSubject.create()
    }

    /**
     * Every attached fragment is removed before the activity is rebuilt. commitAllowingStateLoss
     * lets this commit after the state has been saved.
     */
    override fun recreate() {
        try {
            val transaction = this.supportFragmentManager.beginTransaction()
            val list = this.supportFragmentManager.fragments
            if (list.isNotEmpty()) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val mFragment = iterator.next() as Fragment?
                    if (mFragment != null) {
                        transaction.remove(mFragment)
                    }
                }
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.recreate()
    }

    override fun registerListeners() {
        WifiUtils.register(this@ReadActivity)
    }

    private lateinit var firstUri: Uri
    private lateinit var chapterUri: Uri

    /**
     * A reload happens only when ensureLogin succeeds. Errors are ignored.
     */
    private fun fetchBookAndReload() {
        LoginManager.getInstance().ensureLogin(object : NetCallback {
            override fun onSuccess(response: Response<ResponseBody>) {
                reloadCurrentChapter()
            }

            override fun onError(e: ApiException) {}
        })
    }

    private lateinit var readStartTimes: Map<Int, Long>

    /**
     * These keys are lateinit, so every start method throws if a key is read before it has been
     * assigned.
     */
    companion object {
        lateinit var EXTRA_BOOK_INFO: String
            private set
        lateinit var EXTRA_COM_BOOK_ID: String
            private set
        lateinit var EXTRA_FROM_SHELF: String
            private set
        lateinit var KEY_BOOK_ID: String
            private set
        lateinit var KEY_OPEN_FLAG: String
            private set
        lateinit var EXTRA_SOURCE: String
            private set
        lateinit var EXTRA_REFERER: String
            private set

        // The flag is sent under KEY_OPEN_FLAG, and the book is marked EXTRA_FROM_SHELF.
        fun startWithOpenFlag(context: Context?, bookInfo: BookInfo?, flag: Boolean) {
            if (context == null || bookInfo == null) return
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(KEY_OPEN_FLAG, flag)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        // Only a bare BookInfo holding book_id is sent. KEY_BOOK_ID is set to true, and
        // EXTRA_FROM_SHELF is not set.
        @JvmStatic
        fun startWithKeyBookId(context: Context?, book_id: String) {
            // An empty book_id or a null context starts nothing.
            if (context == null || book_id.isEmpty()) return
            val info = BookInfo()
            info.book_id = book_id
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, info)
            intent.putExtra(KEY_BOOK_ID, true)
            context.startActivity(intent)
        }

        fun startWithReferer(context: Context?, bookInfo: BookInfo?, referer: String?) {
            if (context == null || bookInfo == null) return
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            intent.putExtra(EXTRA_REFERER, referer)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithBookId(context: Context?, book_id: String) {
            if (context == null || book_id.isEmpty()) return
            val info = BookInfo()
            info.book_id = book_id
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, info)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        // A null bean, a null context or an empty book_id starts nothing.
        @JvmStatic
        fun startWithBean(context: Context?, mZxbanner: BookStore.DataBean?) {
            if (mZxbanner == null) return
            val bookId = mZxbanner.book_id
            if (context == null || bookId.isNullOrEmpty()) return
            val info = BookInfo()
            info.book_id = bookId
            // com_book_id is copied only when it is non-empty. Title and cover are always copied,
            // even when null.
            if (!mZxbanner.com_book_id.isNullOrEmpty()) {
                info.com_book_id = mZxbanner.com_book_id
            }
            info.title = mZxbanner.title
            info.cover = mZxbanner.cover
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, info)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        // The chapter id is sent under EXTRA_COM_BOOK_ID. An empty chapter id starts nothing.
        fun startWithChapter(context: Context?, bookInfo: BookInfo?, chapterId: String, source: String?) {
            if (context == null || bookInfo == null || TextUtils.isEmpty(chapterId)) return
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(EXTRA_COM_BOOK_ID, chapterId)
            // EXTRA_SOURCE is added only for a non-empty source.
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra(EXTRA_SOURCE, source)
            }
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithBook(context: Context?, bookInfo: BookInfo?) {
            if (context == null || bookInfo == null) return
            val intent = Intent(context, ReadActivity::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }
    }
}
