/*
 * Runs the book reader screen. It takes a BookInfo from the launching intent and builds two
 * readers: a PageController obtained from the page view, used for cover and simulation turning,
 * and a ReadAdapter on a RecyclerView, used for scroll mode. The stored page-animation mode
 * decides which of the two is shown and driven. ReadPresenter callbacks bring catalog lists,
 * chapter content and load errors into both readers. The PageController.Listener callbacks keep
 * the chapter index, the per-chapter start times and the analytics reports current. EventBus
 * events for purchases, recharges, downloads and shelf changes refresh the chapter on screen.
 * Lifecycle callbacks pause the active reader, save its position and report reading time. In
 * onCreate the layout binding, EventBus registration and presenter attachment come before init(),
 * because init and everything it calls touch mBinding and chapterLoader.
 */
package com.jalriza.paintComment.extinction

import core.UserManager
import android.content.IntentFilter
import android.graphics.Typeface
import pager.PageCache
import android.view.View
import bookshelf.BookShelf
import callback.ChapterListener
import com.baidu.baselibrary.util.AppExecutors
import com.baidu.baselibrary.util.AppToast
import com.baidu.baselibrary.util.UserUtil
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.github.bean.enumclz.PageType
import com.blankj.utilcode.util.TimeUtils
import contract.ReadView
import com.github.bean.database.DataBaseManager
import log.Logger
import pager.PageController
import app.reader.settings.ReaderSettings
import page.PageStyle
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.WorkManager
import com.baidu.baselibrary.util.AdUtils
import com.baidu.baselibrary.util.AppStateUtils
import com.baidu.baselibrary.util.EventBusUtils
import com.baidu.baselibrary.util.KeyUtils
import com.baidu.baselibrary.util.NetworkUtils
import com.tencent.common.util.PreferencesUtil
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.view.base.BaseActivity
import com.jalriza.exitCarpenterUniversalActual.legal.ReadPresenter
import com.jalriza.romanfic.shucheng.CatalogFragment
import com.jalriza.servantVesselSciencePurpose.recoveryPlantationDemand.DownloadDialog
import com.github.bean.database.table.BookMark
import account.DeepLinkManager
import event.EventMessage
import chapter.ChapterManager
import app.core.DialogHelper
import download.DownloadManager
import event.ChapterContentEvent
import event.LoginHintEvent
import event.PendingOrderEvent
import event.ReaderExitEvent
import event.RechargeEvent
import event.RewardCoinEvent
import org.greenrobot.eventbus.ThreadMode
import app.reader.ReadTimeUploader
import com.baidu.baselibrary.util.StatusBarUtil
import tracker.ReaderTracker
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.net.Uri
import android.os.PowerManager
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.Animation
import com.github.bean.database.table.ReadHistory
import com.jalriza.paintComment.extinction.despite2.BrightnessObserver
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.ReadTimeRecord
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.ConvertUtils
import app.core.LogUploader
import helper.PrefsHelper
import f1.ReadRecorder
import f1.ReadTimeReporter
import android.graphics.Rect
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meta.ui.reader.PageView
import com.blankj.utilcode.util.CollectionUtils
import helper.ViewUtils
import java.util.ArrayList
import android.view.MotionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import dao.BookDao
import callback.ApiCallback
import catalog.CatalogLoader
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.PageTracker
import com.jalriza.exitCarpenterUniversalActual.legal.BookDetailPresenter
import common.LanguageUtil
import shelfevent.AddBookShelfEvent
import event.BookDetailEvent
import event.LanguageChangeEvent
import purchase.BatchPurchaseEvent
import purchase.DownloadSuccessEvent
import purchase.PurchaseSuccessEvent
import touch.TouchConfig
import android.content.Context
import android.provider.Settings
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import brightness.BrightnessUtils
import com.jalriza.support.feedback.SendFeedbackActivity
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical
import com.jalriza.romanfic.shucheng.ExitReadRecommendBookDialog
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.BicycleMetric
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jalriza.readview.widget.ReadAdapter
import com.jalriza.readview.widget.ReadLayoutManager
import config.AppConfig
import app.common.CryptoConfig
import analytics.PageTracker as ReadTracker
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.github.bean.model.BookStore
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.account.LoginManager
import common.ResultCallback
import okhttp3.ResponseBody
import retrofit2.Response


/**
 * Implements ReadView so ReadPresenter can call back into it (catalogs, chapter content, errors,
 * loading state). Implements ChapterListener so ChapterManager can deliver events for the book id
 * it was registered under, and View.OnClickListener for the ids handled in onClick.
 */
class MemorialInsufficientAbsence : BaseActivity(), ReadView, View.OnClickListener,
    ChapterListener {
    /**
     * Tag passed as the first argument to most Logger.log calls; some other logs put the "READ"
     * prefix inside the message text instead.
     */
    private val logTag = "READ"
    private lateinit var mBinding: ActivityReadBinding
    /**
     * chapter_id of the chapter the page controller last switched to, set in onChapterSwitched.
     * reportReadProgress matches it to find the chapter's index, the scroll list jumps to it when
     * shown, and page-mode feedback sends it.
     */
    private var currentChapterId: String? = null
    /**
     * cid of the same chapter, empty until the first switch. loadChapterIndex reads empty as no
     * position yet, and the cover and simulation handlers skip back to this cid so the layout is
     * rebuilt on the chapter being read.
     */
    private var currentChapterCid: String = ""
    /**
     * Index of the chapter whose reading span is being timed. It is the key into readStartTimes
     * for reportReadTime(false), saveReadTime and onRestart, and onChapterChange moves it only
     * when the index really changes.
     */
    private var lastChapterIndex = 0
    /**
     * Chapter count last reported by onChapterCountChanged, 0 until then. While it is 0,
     * reportReadProgress reports nothing, which also keeps its progress ratio from dividing by
     * zero. The catalog fragment and refreshCatalogIfIncomplete use it as the book's full length.
     */
    private var minChapterCount = 0
    /**
     * Selects the loading path. While false, loadData and requestChapterList fetch the free
     * chapters first. Once true (set by loadChapterIndex or setDetailLoaded), they load the book
     * detail and the whole catalog. It also changes how errors and read starts are reported.
     */
    private var loadBookDetail = false
    /**
     * Whether the book is treated as on the shelf. Set by addToBookShelf, bindBookInfo (unless
     * subscribeSelected), the record checks and refreshShelfState; it is sent with the read-start
     * and progress analytics.
     */
    private var bookShelfAdded = false
    private var nightMode = false
    /**
     * Read from the KEY_OPEN_FLAG extra. Its negation is passed to getFreeChapters, and it decides
     * which read-start report runs, the add-to-shelf source label and whether onDestroy posts
     * event code 16.
     */
    private var freeChapterEnabled = false
    /**
     * Set from onAutoBuyChanged (true only for 1). reportReadProgress combines it with
     * loadBookDetail into one flag: true only when neither is set.
     */
    private var autoBuy = false
    /**
     * Page-mode controller from readPvPage.obtainPageController. It stays null when the intent
     * carried no BookInfo and is set back to null in onDestroy, so every use goes through a null
     * check.
     */
    private var chapterAdapter: PageController? = null
    private var bookInfo: BookInfo? = null
    /**
     * Scroll-mode adapter created in initRecycler and set on rvList. Scroll-mode paths call it
     * instead of chapterAdapter.
     */
    private var speaker: ReadAdapter? = null

    /**
     * Sets the flag before adding, so a later saveBookShelf call re-saves the book instead of
     * adding it again. The analytics id is com_book_id when present, otherwise book_id, and the
     * source label depends on freeChapterEnabled.
     */
    private fun addToBookShelf() {
        this.bookShelfAdded = true
        BookShelf.getInstance().addBook(bookInfo, UserUtil.getUserId())
        EventTracker.reportAddBookShelf(
            if (freeChapterEnabled) "reader" else "delive",
            bookInfo?.com_book_id ?: bookInfo?.book_id
        )
    }

    /**
     * With the book not yet flagged as on the shelf, this adds it whatever saveHistory says.
     * Otherwise, with saveHistory, it re-saves the BookInfo on a background pool thread for the
     * current user. The shelf membership is checked again on that thread, so a book removed in the
     * meantime is not saved.
     */
    private fun saveBookShelf(saveHistory: Boolean) {
        if (!bookShelfAdded) {
            addToBookShelf()
        } else if (saveHistory) {
            AppExecutors.getInstance().getPools().background().execute {
                // The field is read once into a local, so the null check, the shelf check and the
                // save all use the same object even if bookInfo is replaced while the task waits.
                val book = bookInfo
                if (book != null && BookShelf.getInstance().isInShelf(book)) {
                    DataBaseManager.getInstance().save(book, UserUtil.getUserId())
                }
            }
        }
    }

    /**
     * Sends one read report with success forced true and shelf forced false, tagged with the
     * deep-link string resource. It runs only when freeChapterEnabled is off, the opposite of
     * reportReadStart.
     */
    private fun reportDeeplink() {
        if (!freeChapterEnabled) {
            EventTracker.trackBookRead(
                bookInfo?.com_book_id ?: bookInfo?.book_id,
                bookInfo?.title,
                "book",
                true,
                false,
                EventTracker.getEntrySource(),
                EventTracker.getEntryModule(),
                EventTracker.getEntryPosition(),
                getString(R.string.facebook_deeplink)
            )
        }
    }

    /**
     * Runs only in free-chapter mode. Before the book detail has loaded the start counts as
     * successful. After that, in scroll mode it never counts; in page modes it counts only if the
     * current page is the head page. Example: loadBookDetail true, cover mode, curPage on
     * HEAD_PAGE gives true.
     */
    private fun reportReadStart() {
        if (freeChapterEnabled) {
            var isReadSuccess: Boolean
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                isReadSuccess = !this.loadBookDetail
            } else {
                isReadSuccess = !this.loadBookDetail
                if (!isReadSuccess) {
                    // Once the chapter is loaded, only the head page still counts as a start
                    isReadSuccess =
                        chapterAdapter?.curPage?.pageType == PageType.HEAD_PAGE
                }
            }
            EventTracker.trackBookRead(
                bookInfo?.com_book_id ?: bookInfo?.book_id,
                bookInfo?.title,
                "book",
                isReadSuccess,
                bookShelfAdded,
                EventTracker.getEntrySource(),
                EventTracker.getEntryModule(),
                EventTracker.getEntryPosition(),
                EventTracker.getDeeplink()
            )
        }
    }

    /**
     * Finds the position of currentChapterId by scanning the controller's list; the last match
     * wins and no match leaves position 0. Example: chapter at index 4 of minChapterCount 20
     * reports ratio 5/20 = 0.25, chapter number 5 and finished false. Index 19 reports ratio 1.0
     * and finished true.
     */
    private fun reportReadProgress() {
        if (minChapterCount != 0) {
            var lastChapterPosition = 0
            chapterAdapter?.getChapterList()?.forEachIndexed { index, chapter ->
                if (chapter.chapter_id == currentChapterId) {
                    lastChapterPosition = index
                }
            }
            // Total time is the online and offline read times added together; each part is also
            // reported on its own.
            val travelReadTime = EventTracker.getOnlineReadTime() + EventTracker.getOfflineReadTime()
            EventTracker.trackReadProgress(
                bookInfo?.com_book_id ?: bookInfo?.book_id,
                bookInfo?.title,
                "book",
                travelReadTime,
                EventTracker.getOnlineReadTime(),
                EventTracker.getOfflineReadTime(),
                EventTracker.getSessionReadTime(),
                (lastChapterPosition + 1) * 1.0 / minChapterCount,
                lastChapterPosition + 1,
                bookShelfAdded,
                !loadBookDetail && !autoBuy,
                lastChapterPosition + 1 == minChapterCount,
                EventTracker.getEntrySource(),
                EventTracker.getEntryModule(),
                EventTracker.getEntryPosition(),
                EventTracker.getDeeplink()
            )
            // The counters are cleared after each report, so the next progress report carries only
            // the time read since this one.
            EventTracker.resetReadTime()
        }
    }

    /**
     * Flips nightMode first, because applyTheme and the settings-panel refresh read the field. The
     * new value goes to the controller, the icon, the theme, the stored setting and the scroll
     * background. setupImmersionBar runs last so the bars end up reset and hidden after applyTheme
     * changed the status bar colour.
     */
    private fun toggleNightMode() {
        this.nightMode = !nightMode
        chapterAdapter?.setNightMode(nightMode)
        updateNightModeIcon()
        applyTheme(nightMode)
        ReaderSettings.getInstance().setNightMode(nightMode)
        applyReadBackground(nightMode)
        setupImmersionBar()
    }

    /**
     * Marks the detail as loaded before reportReadStart runs, so that report follows the
     * after-detail rule. With no current cid it reports once. Otherwise it records the matching
     * chapter's index as lastChapterIndex and reports once for each catalog entry whose cid
     * matches.
     */
    private fun loadChapterIndex() {
        this.loadBookDetail = true
        if (currentChapterCid.isEmpty()) {
            reportReadStart()
            return
        }
        chapterAdapter?.getChapterList()?.forEachIndexed { index, chapter ->
            if (chapter.cid == currentChapterCid) {
                lastChapterIndex = index
                reportReadStart()
            }
        }
    }

    /**
     * Switches between the scroll reader (scrollModeView) and the page reader (pageModeView). The
     * page view becomes INVISIBLE rather than GONE, so it keeps its layout size while hidden. When
     * the scroll view appears, the list jumps to currentChapterId so both readers stay on the same
     * chapter.
     */
    private fun toggleSettingsPanel(showRequested: Boolean) {
        // The panel is shown only when it is fully hidden and a show is requested.
        if (mBinding.scrollModeView.visibility == View.GONE) {
            if (showRequested) {
                mBinding.scrollModeView.visibility = View.VISIBLE
                if (speaker != null) {
                    speaker!!.scrollToChapter(currentChapterId)
                }
            }
        } else if (mBinding.scrollModeView.visibility == View.VISIBLE && !showRequested) {
            mBinding.scrollModeView.visibility = View.GONE
        }
        mBinding.pageModeView.visibility = if (showRequested) View.INVISIBLE else View.VISIBLE
    }


    /**
     * Catalog drawer. onCreate locks it closed, so swiping cannot open it; only openDrawer from
     * the catalog button does. onNewIntent and the back key close it.
     */
    private var drawerLayout:DrawerLayout?=null




    /**
     * Chooses what tapping the empty view does: 0 reloads all data, 1 re-requests the current
     * chapter, 3 re-fetches the free chapters, 4 closes the reader. onSpecialError sets 2, which
     * has no branch in onClick.
     */
    private var errorType = 0


    /**
     * 0-based position of the page-mode chapter, set by onChapterChange. Logs and feedback add 1
     * for display, and reloadCurrentChapter and reportReadTime(true) use it as is.
     */
    private var chapterIndex :Int= 0
    /**
     * Chapter position handed to the download dialog, set together with chapterIdToDownload by
     * setChapterInfo.
     */
    private var downloadChapterIndex :Int= 0
    /**
     * Taken from the EXTRA_FROM_SHELF extra; every start helper except startWithKeyBookId sets it.
     * When true, onCreate sets the log-upload preference, and the first loaded content triggers
     * the deep-link reading report.
     */
    private var openedFromShelf :Boolean= false
    /**
     * Presenter that fetches catalogs and chapter content. onCreate attaches this activity as its
     * view and adds it as a lifecycle observer. The scroll adapter receives the same instance.
     */
    private var chapterLoader = ReadPresenter()
    /**
     * Empty until onChapterSwitched calls setChapterInfo; while empty the download button does
     * nothing.
     */
    private var chapterIdToDownload: String = ""
    /**
     * Chapter index mapped to the wall-clock millis when reading of that chapter began.
     * onChapterChange and onRestart write it; reportReadTime and saveReadTime read it to measure
     * the span.
     */
    private var readStartTimes: MutableMap<Int, Long> = HashMap()


    // Mark for load chapter complete
    private var contentLoaded = false

    private var showAdFlag = false

    /**
     * Routes taps on the views registered with this listener. Ids not listed fall into the empty
     * else branch.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Tapping the empty view retries according to errorType. Offline, it only shows a
            // toast and toggles the menu, and errorType is left as it was for the next tap.
            R.id.empty_view -> {
                if (!NetworkUtils.isConnected(this)) {
                    Logger.log("READ, click empty_view-->net available.")

                    AppToast.show(getString(R.string.net_connect_tip))
                    toggleMenu(true)
                    return
                }
                when (errorType) {
                    // Full reload: the loading indicator goes up, loadData runs again on whichever
                    // path loadBookDetail selects, and the empty view is hidden right away instead
                    // of waiting for the result.
                    0 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 0, initReaderAsync")
                        showLoading(true)
                        loadData()
                        mBinding.emptyView.visibility = View.GONE
                        if (freeChapterEnabled) {
                            toggleMenu(true)
                        }
                    }
                    1 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 1, requestNetErrorChapter")
                        reloadCurrentChapter()
                        mBinding.emptyView.visibility = View.GONE
                    }
                    3 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 3, getFreeChapters")
                        showLoading(true)
                        // Passes !freeChapterEnabled, the same flag loadData passes, so the retry
                        // asks for the same chapter set as the first attempt.
                        chapterLoader.getFreeChapters(bookInfo?.book_id,!freeChapterEnabled)
                        mBinding.emptyView.visibility = View.GONE
                    }
                    4 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 4, finish")
                        finish()
                    }
                }
            }
            // Needs a BookInfo and a chapter chosen by setChapterInfo. The dialog gets
            // com_book_id, falling back to book_id, together with that chapter's id and position.
            R.id.read_btn_download ->
                if (bookInfo != null && chapterIdToDownload.isNotEmpty()) {
                    DownloadDialog.show(this, true,
                        bookInfo?.com_book_id ?: bookInfo?.book_id, chapterIdToDownload, bookInfo?.title,
                        downloadChapterIndex
                    )
                }

            // Closes the menu, opens the locked drawer from code and places a new CatalogFragment
            // in chapter_view_pager. Each tap replaces the fragment left by the previous one.
            R.id.read_tv_category -> {
                Logger.log(logTag, "click catalog.")

                toggleMenu(false)

                drawerLayout?.openDrawer(Gravity.START)

                val bundle = Bundle().apply {
                    putParcelable("book_info", bookInfo)
                    putBoolean("show_lock", true)
                    putBoolean("in_read", true)
                    putInt("totalCount",minChapterCount)
                    // bookInfo must be non-null by this point, because the !! throws otherwise.
                    // The last-update tip is added only when it is non-empty.
                    if(!TextUtils.isEmpty(bookInfo!!.latestChapterTip)) {
                        putString("last_update", bookInfo!!.latestChapterTip)
                    }
                }

                val fragment: CatalogFragment = CatalogFragment.newInstance(bundle)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.chapter_view_pager, fragment)
                    .commit()

            }

            // After toggling, the background choices are refreshed so the fifth (night) option
            // shows as selected in night mode and the stored style's option in day mode.
            R.id.read_tv_night_mode -> {
                toggleNightMode()
                refreshThemeSelection()
            }
            R.id.read_page_tip -> handleLockedChapter()
            R.id.iv_more ->{
                showPopMenu(mBinding.ivMore)
            }

            // Both brightness controls get the stored brightness before the panel moves. The panel
            // slides in when it is GONE and slides out otherwise.
            R.id.read_tv_setting -> {
                mBinding.readMenu.settingPanel.brightnessBar.setProgress(ReaderSettings.getInstance().brightness)
                mBinding.readMenu.settingPanel.brightnessSlider.setProgress(ReaderSettings.getInstance().brightness)
                mBinding.readMenu.settingPanel.textSizeText.setText(ReaderSettings.getInstance().textSize.toString())
                applyTheme(nightMode)
                animateBottomPanel(mBinding.readMenu.settingPanel.root.visibility == View.GONE)
            }
            else -> {
            }
        }
    }

    /**
     * The order matters: the status bar is set up before the content view, the binding exists
     * before init(), and EventBus and the presenter are attached before init() starts loading, so
     * no early callback is missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setup(this)
        // From Android P the window is allowed to draw into the display cutout on the short edges,
        // which the transparent status bar and hidden system bars rely on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        StatusBarUtil.setColor(this, Color.TRANSPARENT, 0)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_read)
        // Clears the page cache before this book's pages are laid out; onNewIntent does the same.
        releaseCaches()
        showAdFlag = AdUtils.shouldShowAd()
        // EventBus throws when an already registered subscriber registers again, so registration
        // happens only once. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        chapterLoader.attachView(this)
        lifecycle.addObserver(chapterLoader)
        drawerLayout = findViewById(R.id.read_dl_slide)
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout?.isFocusableInTouchMode = true
        // A shelf open sets the "uploadAlog" preference, which enqueueUserIdWork reads at the end
        // of this method to schedule a log upload.
        openedFromShelf = intent.getBooleanExtra(EXTRA_FROM_SHELF, false)
        if (openedFromShelf) {
            PreferencesUtil.putBoolean("uploadAlog", true)
        }
        // Cleared again in onDestroy, so the preference is true only while a reader instance
        // exists.
        PreferencesUtil.putBoolean("isReading", true)
        init()
        // finish() does not return from onCreate, so the remaining setup lines still run for a
        // monkey test.
        if (ActivityManager.isUserAMonkey()) {
            Logger.log("READ, isUserAMonkey-->finish")
            finish()
        }
        if (bookInfo != null) {
            mBinding.tvTitle.text = bookInfo!!.title
        }
        // Runs after init(), because only then do chapterAdapter and speaker exist to receive the
        // saved position.
        initReadProgress()
        ReadTimeUploader.getInstance().startTimer()
        EventTracker.refreshSession()
        enqueueUserIdWork()
    }

    /**
     * Only an event whose isSuccess() is false reloads anything: the scroll adapter reloads its
     * current chapter, and page mode re-requests chapterIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetRewardCoinSuccess(refreshCoinEvent: RewardCoinEvent) {
        if (!refreshCoinEvent.isSuccess()) {
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                speaker?.reloadCurrent()
            } else {
                reloadCurrentChapter()
            }
        }
    }

    /**
     * In scroll mode the adapter reloads its chapter and the pending-order view re-queries. In
     * page modes the current chapter is requested again through reloadCurrentChapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent) {
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {

            speaker?.reloadCurrent()
            mBinding.viewPending.getPendingOrder()
        } else {
            reloadCurrentChapter()
        }
    }

    /**
     * 统一外部事件处理方法
     */
    @Subscribe(priority = 8, threadMode = ThreadMode.POSTING)
    @Keep
    fun onEvent(message: EventMessage<Any>?) {
        // Runs on the posting thread (ThreadMode.POSTING), so the view work for code 10 happens on
        // whatever thread posted the message. Code 1 with true data reports the span for
        // lastChapterIndex. Code 10 takes nightMode from the data (the cast throws for a
        // non-Boolean) and reapplies the theme without storing the setting. Code 13 redraws the
        // page. Other codes are ignored.
        if (message != null) {
            when (message.code) {
                1 -> {
                    val cancelable = message.data
                    if (cancelable is Boolean && cancelable) {
                        reportReadTime(false)
                    }
                }
                10 -> {
                    nightMode = message.data as Boolean
                    applyTheme(nightMode)
                }
                13 -> {
                    chapterAdapter?.refreshPage()
                }
                else -> {}
            }
        }
    }

    /**
     * Releases what onCreate and init set up: the preference flag, the receiver, EventBus, the
     * page controller, WorkManager jobs, the read-time timer and downloads. Outside free-chapter
     * mode it also posts event code 16.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.log("READ, onDestroy()")
        PreferencesUtil.putBoolean("isReading", false)
        AppStateUtils.setState("")
        if (!freeChapterEnabled) {
            EventBusUtils.post(EventMessage<Any>(16))
        }
        // The controller's listener is cleared before release, so nothing it does while releasing
        // reaches this activity; the field is then nulled.
        chapterAdapter?.setListener(null)
        // Pairs with registerReceiver in init(); init always runs from onCreate, so the receiver
        // is registered.
        unregisterReceiver(batteryTimeReceiver)
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        chapterAdapter?.release()
        chapterAdapter = null
        // Finished work is pruned and pending work tagged "snackbar_upload" is cancelled.
        WorkManager.getInstance(this).pruneWork()
        WorkManager.getInstance(this).cancelAllWorkByTag("snackbar_upload")
        EventBusUtils.post(ReaderExitEvent())
        ReaderTracker.release()
        ReadTimeUploader.getInstance().stopTimer()
        ReadTimeUploader.getInstance().uploadInBackground()
        DownloadManager.getInstance().cancelAll()
        // Pairs with registerListeners. Both use the current bookInfo's book_id, so the listener
        // is removed under the id it was added with only if the book id stayed the same.
        ChapterManager.getInstance().removeListener(bookInfo?.book_id,this)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.log(
            logTag,
            "onKeyDown (" + KeyEvent.keyCodeToString(keyCode) + ", " + KeyUtils.actionToString(
                event.action
            ) + ")"
        )
        // Volume keys turn pages only when the setting is on and a page controller exists. Volume
        // up turns back, volume down turns forward, and the controller's result decides whether the
        // key is consumed. All other keys, and the case where the setting is off, fall through to
        // the default handling.
        if (ReaderSettings.getInstance().isVolumeTurnPage && chapterAdapter!=null) {
            if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                return  chapterAdapter!!.turnPageUp()
            }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
                return  chapterAdapter!!.turnPageDown()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Handles a new launch of an already running reader. The cache is cleared first. A bookmark
     * extra jumps the page controller. A BookInfo for the same book_id updates the current one; a
     * different book stores the intent and recreates the activity, so onCreate reads the new
     * extras. Afterwards a chapter extra jumps the active reader and the drawer closes.
     */
    @SuppressLint("WrongConstant")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        releaseCaches()
        // Request jump to bookMark
        val bookMark = intent.getParcelableExtra<BookMark>(bookMarkExtraKey)
        if (bookMark != null) {
            chapterAdapter?.jumpToBookMark(bookMark)
        }
        val chapterId = intent.getStringExtra(EXTRA_CHAPTER_CID)
        val nBookInfo = intent.getParcelableExtra<BookInfo>(EXTRA_BOOK_INFO)
        if (nBookInfo != null) {
            if (bookInfo != null) {
                if (TextUtils.equals(bookInfo!!.book_id, nBookInfo.book_id)) {
                    updateBookInfo(nBookInfo)
                } else {
                    setIntent(intent)
                    // This class's recreate() override removes all fragments before the real
                    // recreate. The rest of this method still runs on the current instance.
                    recreate()
                }
            } else {
                updateBookInfo(nBookInfo)
            }
        }
        Logger.log("READ, onNewIntent(), resetBookId: " + bookInfo?.book_id + ", chapterId: " + chapterId)
        if (!TextUtils.isEmpty(chapterId)) {
            if (ReaderSettings.getInstance().pageAnimMode != PageAnimMode.SCROLL) {
                chapterAdapter?.skipToChapter(chapterId)
            } else {
                speaker?.jumpToChapter(chapterId)
            }
        }
        drawerLayout?.closeDrawer(Gravity.START)
    }

    /**
     * Pauses only the reader the current mode uses, and releases the wake lock taken in onResume.
     */
    override fun onPause() {
        super.onPause()
        Logger.log("READ, onPause()")

        if (ReaderSettings.getInstance().pageAnimMode != PageAnimMode.SCROLL) {
            chapterAdapter?.setPaused(true)
        } else {
            speaker?.onReaderPause(bookInfo,false)
        }
        releaseWakeLock()


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadContent(readContentEvent: ChapterContentEvent) {
        // Only the first loaded-content event counts. For a shelf open, the local named chapterId
        // holds a com_book_id: the chapter's when non-empty, otherwise the book's.
        if (readContentEvent.loaded && !contentLoaded) {
            contentLoaded = true
            if (openedFromShelf) {
                var chapterId = bookInfo?.com_book_id
                if (readContentEvent.chapter != null) {
                    if (!readContentEvent.chapter.getCom_book_id().isNullOrEmpty()) {
                        chapterId = readContentEvent.chapter.getCom_book_id()
                    }
                }
                DeepLinkManager.getInstance().reportReading(chapterId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadLoginHintContent(event: LoginHintEvent) {
        // isPay() selects the pay sign dialog or the consumption login warning. Each sets its own
        // source page and sends its own event id.
        if (event.isPay()) {
            EventTracker.setSourcePage("read_pay_page")
            DialogHelper.showPaySignDialog(this)
            EventTracker.trackEvent("reader", "60001", "", "login_warn_window")
        } else {
            EventTracker.setSourcePage("read_consumption_page")
            DialogHelper.showReaderLoginWarning(this)
            EventTracker.trackEvent("reader", "70001", "", "login_warn_window")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPendingOrder(event: PendingOrderEvent) {
        // Three cases: a shown pending order re-queries it, otherwise type 1 shows the order tip,
        // and anything else hides the pending view.
        if (event.isShowPending()) {
            mBinding.viewPending.getPendingOrder()
        } else if (event.getType() == 1) {
            mBinding.viewPending.showOrderTip()
        } else {
            mBinding.viewPending.setVisible(false)
        }
    }

    /**
     * Restarts timing for lastChapterIndex, so the reading span counted after returning starts now
     * and does not include the time spent stopped, which onStop already reported. The active
     * reader then resumes.
     */
    override fun onRestart() {
        super.onRestart()
        Logger.log("READ, onRestart()")
        speaker?.onActivityRestart()

        readStartTimes.put(lastChapterIndex, System.currentTimeMillis())
        resumeReading()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A position of 0, which is also the default when the key is missing, is ignored. Any
        // positive value goes to both readers.
        val position = savedInstanceState.getInt("currentReadPosition")
        if (position > 0) {
            speaker?.setReadPosition(position)
            chapterAdapter?.savedPosition = position
            Logger.log(logTag, "onRestoreInstanceState: $position")
        }
    }

    /**
     * Each return to the foreground takes a new timed wake lock, hides the system bars again and
     * refreshes the analytics session.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("READ, onResume()")
        acquireWakeLock()
        setupImmersionBar()
        EventTracker.refreshSession()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the active reader's position under the key onRestoreInstanceState reads: the
        // scroll adapter's read position, or the controller's currentPosition in page modes. It is
        // 0 when that reader is null.
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
            outState.putInt("currentReadPosition", speaker?.getReadPosition() ?: 0)
            Logger.log(
                logTag,
                "onSaveInstanceState-->scroll: " + (speaker?.getReadPosition() ?: 0)
            )
        } else {
            outState.putInt("currentReadPosition", chapterAdapter?.currentPosition ?: 0)
            Logger.log(logTag, "onSaveInstanceState-->not scroll: " + (chapterAdapter?.currentPosition ?: 0))
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        Logger.log("READ, onStart()")
    }

    // ---------------------------------------------------------------------------------------------

    private var subscribeSelected: Boolean = false


    /**
     * Partial wake lock with ON_AFTER_RELEASE, taken for a limited time in acquireWakeLock and
     * released in onPause.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Keeps the larger of its current value and the book's chapter_count, so a smaller count from
     * a later BookInfo never lowers it.
     */
    private var pageCount = 0
    private var commonBookStatus = 0
    private var mWebSource: String = ""
    /**
     * Created lazily on the first reportReadTime(true) and reused after that.
     */
    private var readRecorder: ReadRecorder? = null
    private var mAnimation: Animation? = null


    /**
     * Report the reading time and read article times.
     */
    private fun reportReadTime(isReportCurrentChapter: Boolean) {
        // Reporting the current chapter uses chapterIndex; otherwise the chapter the last
        // reading span started on is reported, which is also the key saveReadTime looks up.
        val reportChapterPosition: Int = if (isReportCurrentChapter) {
            chapterIndex
        } else {
            lastChapterIndex
        }
        // How the method works: for the current chapter the position is recorded first, even if
        // the read is too short to report. The guards then drop a span with no start time, one
        // shorter than 10 s, a book with no id, scroll mode, an empty list and an index past the
        // list. Free chapters also store a read-time record. The duration is sent with a flag that
        // is true when the chapter's price prints as "0".
        val startReadTime = readStartTimes[reportChapterPosition]
        if (isReportCurrentChapter) {
            if (readRecorder == null) {
                readRecorder = ReadRecorder()
            }
            readRecorder?.record(
                bookInfo?.book_id ?: "",
                reportChapterPosition,0, 0
            )
        }
        if (startReadTime == null || startReadTime == 0L) {
            return
        }
        // Spans under 10,000 ms are not reported; for example, a start 9,999 ms ago returns here.
        if (System.currentTimeMillis() - startReadTime < 10000) {
            return
        }
        if (bookInfo == null || bookInfo?.book_id == null) {
            return
        }
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL ||
            chapterAdapter?.chapters.isNullOrEmpty()
        ) {
            return
        }
        val chapPos = chapterAdapter?.chapters?.size ?: 0
        if (reportChapterPosition >= chapPos) {
            return
        }
        // A read-time record is saved only for a chapter with no introBean or one whose introBean
        // says needPay is false.
        if ((chapterAdapter?.chapters?.get(reportChapterPosition)?.introBean == null
            || (chapterAdapter?.chapters?.get(reportChapterPosition)?.introBean?.needPay == false))
            && ReaderSettings.getInstance().pageAnimMode != PageAnimMode.SCROLL
        ) {
            saveReadTime()
        }
        // Whole seconds, truncated: a span of 25,999 ms reports 25.
        val readTime =
            ((System.currentTimeMillis() - startReadTime) / 1000).toInt()
        EventTracker.trackReadDuration(
            TextUtils.equals(
                "0",
                chapterAdapter?.chapters?.get(reportChapterPosition)?.price?.toString()
            ), readTime
        )
    }


    /**
     * Asks the presenter for the single chapter at pos. An out-of-range pos still calls
     * loadChapter, with an empty list; without a controller or chapter list nothing is requested.
     */
    private fun reloadChapter(pos: Int) {
        if (chapterAdapter == null || chapterAdapter?.chapters == null) {
            return
        }
        val chapterList = chapterAdapter?.chapters ?: return

        val requestChapters: MutableList<BookChapter> = ArrayList()
        if (pos >= 0 && pos < chapterList.size) {
            requestChapters.add(chapterList[pos])
        }
        Logger.log(logTag, "requestNextChapterIncludeCurChapter()-->loadChapter()")
        chapterLoader.loadChapter(bookInfo, requestChapters, 0)
    }

    private fun exitReader() {
        // Leaving a shelf book puts its reading, with the chapter it stopped on, in the history (Library → History,
        // the main screen's last read); onStop records the same place again.
        if (bookShelfAdded) {
            val scroll = ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL
            ReadRecorder().record(bookInfo?.book_id, if (scroll) speaker?.getReadPosition() ?: 0 else chapterIndex, 0, 0)
            saveBookShelf(true)
        }
        // The exit report needs a current page, because it sends that page's chapter cid, title
        // and page index (1 when pageIndex is unknown). In scroll mode the adapter is only told
        // whether the book is on the shelf.
        if (bookInfo != null && chapterAdapter != null && chapterAdapter?.curPage != null) {
            val shelfBook = BookShelf.getInstance().isInShelf(bookInfo!!)
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                speaker?.setInBookShelf(shelfBook)

            } else {
                ReadTimeReporter.getInstance().reportExit(
                    bookInfo?.book_id, bookInfo?.title,
                    chapterAdapter?.curPage?.bookChapter?.cid, chapterAdapter?.curPage?.chapterTitle,
                    shelfBook, chapterAdapter?.pageIndex ?: 1
                )
            }
        }
        // With stored recommendations the reader shows the recommendation dialog instead of
        // calling finish() here.
        val recommendBooks = PrefsHelper.getRecommendBooks()
        if (recommendBooks.isNullOrEmpty()) {
            Logger.log("READ, exitReader->recommendBooks is empty->finish")
            finish()
        } else {
            showRecommendBookFragment()
        }
    }

    /**
     * Swaps the BookInfo reference in both readers without touching the title, shelf flag or
     * preferences, which bindBookInfo also updates.
     */
    private fun updateBookInfo(bookInfo: BookInfo?) {
        this.bookInfo = bookInfo
        chapterAdapter?.setBookInfo(this.bookInfo)
        this.speaker?.setBookInfo(this.bookInfo)
    }

    /**
     * save last read time.
     */
    private fun saveReadTime() {
        // Saves the start time of the span timed for lastChapterIndex. A blank book id or a
        // missing (0) start saves nothing.
        val startReadTime = readStartTimes[lastChapterIndex] ?: 0L
        if (bookInfo?.book_id == null || bookInfo?.book_id?.isEmpty() == true) {
            return
        }
        if (startReadTime == 0L) {
            return
        }
        ReadTimeRecord.saveReadTimeRecord(bookInfo?.book_id, startReadTime)
    }

    /**
     * Binds a fetched BookInfo: it sets the name, widens pageCount and hands the book to both
     * readers. The shelf flag follows subscribe == 1 unless subscribeSelected is set. The pending
     * view and the stored current book get its ids.
     */
    private fun bindBookInfo(book: BookInfo?) {
        bookInfo = book
        mBinding.tvBookName.text = book?.title?:""
        pageCount = Math.max(pageCount, bookInfo?.chapter_count?:0)
        chapterAdapter?.setBookInfo(book)
        speaker?.setBookInfo(book)
        speaker?.bindBook(book)
        if (!this.subscribeSelected) {
            // 只有当不是订阅操作才会设置
            this.bookShelfAdded = book?.subscribe == 1
        }
        mBinding.pendingView.setBookId(bookInfo?.com_book_id)
        PrefsHelper.setCurrentBook(book?.com_book_id, book?.book_id)
    }


    /**
     * The lock times out after screenBrightnessTime seconds, for example 300 gives 300,000 ms.
     * Each call replaces the field with a new lock, so releaseWakeLock acts on the latest one.
     * Failures are printed and ignored.
     */
    private fun acquireWakeLock() {
        try {
            val powerManager = applicationContext.getSystemService(POWER_SERVICE) as PowerManager
            this.wakeLock =
                powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            or PowerManager.ON_AFTER_RELEASE, "com.example.app::reading"
                )
            wakeLock?.acquire(ReaderSettings.getInstance().screenBrightnessTime * 1000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The menu keeps no bottom margin; instead, applyWindowInsets pads it by the bottom system
     * inset whenever insets are dispatched.
     */
    private fun setupInsets() {
        updateNightModeIcon()
        val params = mBinding.layoutMenu.getRoot().layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = 0
        mBinding.layoutMenu.getRoot().setFitsSystemWindows(true)

        mBinding.layoutMenu.getRoot().setOnApplyWindowInsetsListener(::applyWindowInsets)
        mBinding.layoutMenu.getRoot().setLayoutParams(params)
    }

    /**
     * Resets every bar setting, then makes both bars transparent and hides them with content laid
     * out beneath. hideSystemBars points here, and onResume and toggleNightMode call it too.
     */
    private fun setupImmersionBar() {
        ImmersionBar.with(this)
            .reset() // Reset all definitions
            .transparentBar() // Transparent status bar and navigation bar
            .fullScreen(true) // Whether the layout is laid out under the navigation bar
            .hideBar(BarHide.FLAG_HIDE_BAR) // Hide status bar and navigation bar
            .init()
    }

    /**
     * Pads the menu's bottom by the navigation-bar inset; a 48 px inset gives 48 px padding. The
     * insets are returned consumed, so child views do not apply them again.
     */
    private fun applyWindowInsets(view: View?, insets: WindowInsets): WindowInsets {
        if (view != null) {
            mBinding.layoutMenu.root.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom())
        }
        return insets.consumeSystemWindowInsets()
    }

    /**
     * Sets the RecyclerView's private mMaxFlingVelocity field by reflection to 6500, so flings in
     * the scroll reader can go faster. If the field cannot be found or set, the error is printed
     * and the default stays.
     */
    private fun increaseMaxFlingVelocity() {
        try {
            val field =
                mBinding.readRecyclerView.javaClass.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field[mBinding.readRecyclerView] = 6500
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The observer ignores self-changes and brightness-mode changes. A manual brightness change
     * outside night mode reapplies the current brightness to the window, and an auto-adjust change
     * in night mode resets it. A stored brightness of -1 is first seeded from the current value,
     * then applied and shown on the seek bar.
     */
    private fun initBrightness() {
        val observer = BrightnessObserver(this) { selfChange: Boolean, uri: Uri? ->
            if (selfChange) return@BrightnessObserver
            if (brightnessModeUri != uri) {
                if (brightnessUri == uri && !BrightnessUtils.isNightMode(this@MemorialInsufficientAbsence)) {
                    BrightnessUtils.setBrightness(
                        this@MemorialInsufficientAbsence,
                        BrightnessUtils.getBrightness(this@MemorialInsufficientAbsence)
                    )
                } else if (autoBrightnessAdjUri == uri && BrightnessUtils.isNightMode(this@MemorialInsufficientAbsence)) {
                    BrightnessUtils.resetBrightness(this@MemorialInsufficientAbsence)
                }
            }
        }
        lifecycle.addObserver(observer)

        if (ReaderSettings.getInstance().brightness == -1) {
            ReaderSettings.getInstance()
                .setBrightness(BrightnessUtils.getBrightness(this))
        }
        BrightnessUtils.setBrightness(this, ReaderSettings.getInstance().brightness)
        mBinding.layoutMenu.layoutReadSetting.seekBrightness.setProgress(BrightnessUtils.getBrightness(this))
    }

    private fun setMenuAlpha(alpha1: Float, alpha2: Float, alpha3: Float) {
        mBinding.layoutMenu.layoutReadSetting.firstSection.alpha = alpha1
        mBinding.layoutMenu.layoutReadSetting.secondSection.alpha = alpha2
        mBinding.layoutMenu.layoutReadSetting.thirdSection.alpha = alpha3
    }

    /**
     * Slides the settings panel over 300 dp in ANIM_DURATION ms: from +300 dp to 0 to show it,
     * from 0 to +300 dp to hide it. The menu root stays flat and transparent during the slide. Its
     * rounded (show) or white (hide) background and 6 dp elevation are set only when the animation
     * ends, and the panel becomes GONE only after hiding.
     */
    private fun animateBottomPanel(show: Boolean) {
        val height = ConvertUtils.dp2px(300.0f).toFloat()

        mBinding.layoutMenu.root.elevation = 0F
        mBinding.layoutMenu.root.setBackgroundColor(Color.TRANSPARENT)
        if (show) {
            //显示阅读设置
            mBinding.layoutMenu.layoutReadSetting.root.visibility = View.VISIBLE
            val animator =
                ObjectAnimator.ofFloat(mBinding.layoutMenu.layoutReadSetting.root, "translationY", height, 0F)
            animator.duration = ANIM_DURATION.toLong()
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    mBinding.layoutMenu.layoutReadSetting.root.setBackgroundColor(Color.TRANSPARENT)
                    mBinding.layoutMenu.root.setBackgroundResource(if (nightMode) R.drawable.radius_090909_top_right_12 else R.drawable.radius_background_top_right_12)
                    mBinding.layoutMenu.root.elevation = ConvertUtils.dp2px(6.0f).toFloat()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        } else {
            //显示阅读底部类别
            val resId = if (nightMode) R.drawable.radius_090909_top_right_12 else R.drawable.radius_background_top_right_12
            mBinding.layoutMenu.layoutReadSetting.root.setBackgroundResource(resId)
            val animator =
                ObjectAnimator.ofFloat(mBinding.layoutMenu.layoutReadSetting.root, "translationY", 0F, height)
            animator.duration = ANIM_DURATION.toLong()
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    mBinding.layoutMenu.layoutReadSetting.root.visibility = View.GONE
                    mBinding.layoutMenu.root.setBackgroundColor(Color.WHITE)
                    mBinding.layoutMenu.root.elevation = ConvertUtils.dp2px(6.0f).toFloat()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        }
    }


    // Looks up whether the current book has a record and updates the bookshelf flag.
    private fun checkBookRecord() {
        BookInfo.hasRecord(
            bookInfo?.book_id,
            UserUtil.getUserId()
        ) { s, b -> this.onRecordChecked(s, b) }
    }

    /**
     * A result arriving after destruction is ignored. Only the online record decides the shelf
     * flag; the local history record is not used.
     */
    private fun onRecordChecked(localRecord: ReadHistory?, onlineRecord: BookInfo?) {
        if (isDestroyed) {
            return
        }
        bookShelfAdded = onlineRecord != null
    }


    private fun showNewUserGuide() {
        // The first-run flag is cleared before the destroyed or finishing check, so the guide is
        // offered once even if the activity is closing. A tap on the guide hides it.
        if (ReaderSettings.getInstance().isFirstIn) {
            ReaderSettings.getInstance().markFirstInDone()
            if (isDestroyed || isFinishing) {
                return
            }
            Logger.log(logTag, "show new user guide.")
            mBinding.newUserGuide.visibility = View.VISIBLE
            mBinding.newUserGuide.setOnClickListener { v ->
                Logger.log(logTag, "click new user guide.")
                mBinding.newUserGuide.visibility = View.GONE
            }
            LogUploader.scheduleUpload()
        }
    }



    /**
     * Loaded once by loadAnimations and reused by the menu show and hide paths.
     */
    private var topEnterAnim: Animation? = null
    private var bottomEnterAnim: Animation? = null
    private var bottomExitAnim: Animation? = null



    /**
     * From EXTRA_CHAPTER_CID and EXTRA_DOWNLOAD_URL in init(). onChaptersLoaded uses them to jump
     * once, then clears both.
     */
    private var pendingChapterCid: String? = null
    private var pendingChapterUrl: String? = null

    /**
     * 1-based page within the current chapter, set by onPageChange.
     */
    private var pageIndex: Int = 0
    private var curChapterId: String = ""
    private var chapterId: String = ""


    /**
     * True while the current page is the last of its chapter; cleared on every chapter change.
     */
    private var isLoading: Boolean = false

    private fun initClickListeners() {
        chapterAdapter?.setListener(object :  PageController.Listener {
                    // Last non-empty chapter list the controller reported; empty updates leave the
                    // previous list in place. onChapterChange reads ids from it only when pos is
                    // within its size.
                    private var cachedChapters: MutableList<BookChapter> = ArrayList()

                    override fun onRequestChapters(requestChapters: List<BookChapter>, currentIndex: Int) {
                        Logger.log(logTag, "initClick()-->requestChapters()-->loadChapter()")
                        chapterLoader.loadChapter(bookInfo, requestChapters, currentIndex)
                    }

                    // On every chapter change: the position and a new start time are stored, the
                    // ids are taken from the cached list, and lastChapterIndex moves if the index
                    // differs. Then onChapterSwitched updates the download target, prefetch and
                    // progress, analytics and the unlock tip follow, and the controller is put
                    // back into reading state.
                    override fun onChapterChange(pos: Int, chapterId: String) {
                        Logger.log(logTag, "onChapterChange, lastChapterIndex:" + (chapterIndex + 1) + ", new chapterIndex: " + (pos + 1))
                        isLoading = false
                        chapterIndex = pos
                        readStartTimes[chapterIndex] = System.currentTimeMillis()
                        if (cachedChapters.size > pos) {
                            curChapterId= cachedChapters[pos].chapter_id
                            this@MemorialInsufficientAbsence.chapterId= cachedChapters[pos].cid
                        }
                        // lastChapterIndex moves only on a real change, and chapterHandled is
                        // reset for the new chapter. The start time above is still overwritten
                        // each time.
                        if (chapterAdapter != null && lastChapterIndex != chapterIndex) {
                            chapterHandled = false
                            lastChapterIndex = chapterIndex
                        }

                        if (pos > 0) {
                            isFirstChapter = false
                        }
                        onChapterSwitched(pos)
                        // The chapter-read event fires only when the page list has more than two
                        // pages. Its source is the channel name when one is set, otherwise the
                        // deep-link string.
                        if ((chapterAdapter?.getPageList()?.size ?: 0) > 2) {
                            EventTracker.trackChapterRead(
                                chapterAdapter?.getChapterList()?.get(chapterIndex)?.com_book_id,
                                chapterIndex + 1,
                                TextUtils.equals("0", chapterAdapter?.getChapterList()?.get(chapterIndex)?.price?.toString()),
                                if (isFromChannel()) EventTracker.getChannelName() else getString(R.string.facebook_deeplink)
                            )
                        }
                        // The unlock tip is re-evaluated when the page list has more than two
                        // pages or the chapter has an introBean. showChapterIntro itself decides
                        // whether it shows.
                        if ((chapterAdapter?.getPageList()?.size
                                ?: 0) > 2 || chapterAdapter?.getChapterList()?.get(chapterIndex)?.introBean != null) {
                            showChapterIntro(chapterAdapter?.getChapterList()?.get(chapterIndex))
                        }
                        EventTracker.trackChapterShow(chapterAdapter?.getChapterList()?.get(chapterIndex)?.com_book_id, chapterIndex+1)
                        chapterAdapter?.setReadingState(true)

                    }

                    override fun onPageChange(pos: Int, isLastPage: Boolean) {
                        mBinding.pageTipView.visibility = View.GONE
                        Logger.log(
                            logTag,
                            "onPageChange, chapterIndex: " + (chapterIndex + 1) + ", oldPageIndex:" + pageIndex + ", currentPageIndex: " + (pos + 1) + ", isEndOfChapter: " + isLastPage
                        )
                        // The controller reports a 0-based page, stored here 1-based; the pay tip
                        // is hidden on every turn.
                        pageIndex = pos + 1
                        isLoading = isLastPage
                    }

                    override fun onChaptersUpdated(chapters: List<BookChapter>) {
                        if (CollectionUtils.isNotEmpty(chapters)) {
                            this.cachedChapters = chapters as MutableList<BookChapter>
                        }
                    }


                    override fun onChapterIndexSet(pos: Int) {
                    }
                })

        mBinding.readPvPage.setTouchListener(object : PageView.PageTouchListener {
            override fun onTapDown(x: Int, y: Int) {
                // Only a current page whose status is 3 reacts. Online, mobile data first asks for
                // confirmation while Wi-Fi buys directly; offline, a toast asks the user to check
                // the network.
                if (chapterAdapter != null && chapterAdapter?.curPage != null && chapterAdapter?.curPage?.status == 3) {
                    if (NetworkUtils.isConnected()) {
                        if (!UserUtil.isWifiConnected()) {
                            handleLockedChapter()
                        } else {
                            unlockCurrentChapter()
                        }
                    } else {
                        AppToast.show(getString(R.string.pp_please_check_network))
                    }
                }
            }

            override fun onTouchDown(x: Int, y: Int): Boolean {
                // Returning false while the menu is showing lets the menu handle the touch instead
                // of the page view: the touch closes it.
                if (hideMenuIfVisible()) return false
                return !isMenuShowing()
            }

            override fun onTouchRelease(x: Int, y: Int) {
            }

            override fun cancel() {
            }

            override fun onDragMove(x: Int, y: Int) {
            }

            override fun onCursorDrag(x: Int, y: Int) {
            }

            override fun onCenterTap(x: Int, y: Int) {
            }

            override fun onLongPressStart(x: Int, y: Int) {
            }

            override fun onPageTurnPrepare() {
                // Turning on from the last page of the book's last chapter opens the book's end page.
                val controller = chapterAdapter ?: return
                // Example: chapterCount 10, currentPosition 9 and 12 pages with pageIndex 11 give
                // 10 >= 10 and 12 >= 12, so the end page opens. At pageIndex 10 it does not.
                if (controller.chapterCount > 0 && controller.currentPosition + 1 >= controller.chapterCount
                    && controller.pageIndex + 1 >= (controller.pageList?.size ?: 0)) {
                    openBookEnd()
                }
            }

            override fun onDismiss() {
                // The menu toggles only when no page animation is running, so a tap during a turn
                // does not open it.
                if (!mBinding.readPvPage.isAnimRunning()) {
                    Logger.log("Click center(read_pv_page)-->toggleMenu()")
                    toggleMenu(true)
                }
            }

            override fun onPageTurnEnd() {
            }

            override fun onTouchCancel() {
            }

            override fun onTouchSlop(x: Int, y: Int) {
            }
        })

        mBinding.readPvPage.setBookNoteClickListener(SelectionCallback())

        // These buttons all route to onClick.
        mBinding.readBackButton.setOnClickListener(this)
        mBinding.readMoreButton.setOnClickListener(this)
        mBinding.bottomMenu.catalogButton.setOnClickListener(this)
        mBinding.bottomMenu.settingButton.setOnClickListener(this)
        mBinding.bottomMenu.nightModeButton.setOnClickListener(this)
        mBinding.pageTipView.setOnClickListener(this)
    }

    /**
     * The hideStatusBar argument is not read here. An open menu (topMenu visible) closes with the
     * bars hidden again. A closed menu opens with the bars shown and the active reader out of
     * reading state. The add-to-shelf button shows only for a book not on the shelf, which needs
     * bookInfo non-null because of the !!, and its click listener is set again on each open.
     */
    override fun toggleMenu(hideStatusBar: Boolean) {
        dismissReadPanels()
        mBinding.bottomMenu.settingPanel.root.visibility = View.GONE //隐藏设置界面
        if (mBinding.topMenu.visibility == View.VISIBLE) {
            hideSystemBars()

            // 关闭
            mBinding.topMenu.startAnimation(bottomExitAnim)
            mBinding.bottomMenu.root.startAnimation(bottomEnterAnim)
            mBinding.topMenu.visibility = View.GONE
            mBinding.bottomMenu.root.visibility = View.GONE
            mBinding.addShelfButton.visibility = View.GONE
        } else {
            showSystemBars()
            if (ReaderSettings.getInstance().getPageAnimMode() !== PageAnimMode.SCROLL) {
                chapterAdapter?.setReadingState(false)
            } else {
                speaker?.setReadingState(bookInfo, false)
            }
            // 显示
            mBinding.topMenu.visibility = View.VISIBLE
            mBinding.bottomMenu.root.visibility = View.VISIBLE
            mBinding.topMenu.startAnimation(topEnterAnim)
            mBinding.bottomMenu.root.startAnimation(bottomEnterAnim)

            if (!BookShelf.getInstance().isInShelf(bookInfo!!)) {
                mBinding.addShelfButton.visibility = View.VISIBLE
            } else {
                mBinding.addShelfButton.visibility = View.GONE
            }

            mBinding.addShelfButton.setOnClickListener { view: View -> this.onAddShelfClick(view) }

            //设置 night 字体图标
            applyMenuNightMode(nightMode)
        }
    }



    /**
     * Inflates the more-menu, restyles it for night mode, and shows it at the top right: 10 dp
     * from the right edge and 44 dp below the visible frame's top. For example, with frame top 72
     * px at density 3, that is 72 + 132 = 204 px. Dismissing it resets the window alpha.
     */
    private fun showPopMenu(anchorView: View) {
        val mPopView: View = getLayoutInflater().inflate(R.layout.module_view_read_pop_menu, null)
        if (nightMode) {
            mPopView.findViewById<LinearLayout>(R.id.view_read_pop_menu)
                .setBackgroundResource(R.drawable.radius_090909_2dp)
            mPopView.findViewById<ImageView>(R.id.view_read_pop_menu_img)
                .setBackgroundResource(R.drawable.icon_read_detail)
            mPopView.findViewById<TextView>(R.id.view_read_pop_menu_text)
                .setTextColor(ContextCompat.getColor(this, R.color.pp_color_666666))
        }


        // 获取屏幕尺寸信息
        val rect = Rect()
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect)
        val topMargin = rect.top + ViewUtils.dp2px(44f)
        val rightMargin = ViewUtils.dp2px(10f) // 10dp to px
        // 创建PopupWindow并显示
        val popupWindow = PopupWindow(
            mPopView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.setFocusable(true)
        popupWindow.setOutsideTouchable(true)
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog)
        // 显示在页面右上角
        popupWindow.showAtLocation(anchorView, Gravity.TOP or Gravity.END, rightMargin, topMargin)
        popupWindow.setOnDismissListener(PopupWindow.OnDismissListener { onPopMenuDismiss() })

        val detailLayout =
            mPopView.findViewById<LinearLayout>(R.id.view_read_pop_menu_detail)
        detailLayout.setOnClickListener(View.OnClickListener { view: View ->
            this@MemorialInsufficientAbsence.onPopMenuDetailClick(
                popupWindow,
                view
            )
        })

        val reportLayout =
            mPopView.findViewById<LinearLayout>(R.id.view_read_pop_menu_report)
        reportLayout.setOnClickListener(View.OnClickListener { view: View ->
            this@MemorialInsufficientAbsence.onPopMenuReportClick(
                popupWindow,
                view
            )
        })

    }


    override fun onChaptersLoaded(bookChapterList: List<BookChapter>) {
        // Runs only when a start chapter came with the intent. With a download URL, the URL is
        // written onto the matching chapter and the active reader skips to the cid even if no
        // chapter matched. Without one, the skip happens only for a match. Clearing both fields
        // afterwards stops later list loads from jumping again.
        showLoading(false)
        // pendingChapterCid is compared with each chapter's cid.
        if (!TextUtils.isEmpty(pendingChapterCid)) {
            if (!TextUtils.isEmpty(pendingChapterUrl)) {
                for (bookChapter in bookChapterList) {
                    if (TextUtils.equals(bookChapter.cid, pendingChapterCid)) {
                        bookChapter.setUrl(pendingChapterUrl)
                        break
                    }
                }

                if (ReaderSettings.getInstance().getPageAnimMode() !== PageAnimMode.SCROLL) {
                    chapterAdapter?.skipToChapter(pendingChapterCid)
                } else {
                    speaker?.skipToChapter(pendingChapterCid)
                }
            } else {
                var selectedChapter: BookChapter? = null
                for (bookChapter in bookChapterList) {
                    if (TextUtils.equals(bookChapter.cid, pendingChapterCid)) {
                        selectedChapter = bookChapter
                        break
                    }
                }

                if (selectedChapter != null) {
                    if (ReaderSettings.getInstance().getPageAnimMode() !== PageAnimMode.SCROLL) {
                        chapterAdapter?.skipToChapter(pendingChapterCid)
                    } else {
                        speaker?.skipToChapter(pendingChapterCid)
                    }
                }
            }

            // 清除临时数据
            pendingChapterCid = null
            pendingChapterUrl = null
        }
    }

    override fun onChapterSelected(bookChapter: BookChapter) {
        if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
            // Only scroll mode reacts; runOnUiThread runs the scroll right away when already on
            // the main thread and otherwise posts it there.
            runOnUiThread { this.onScrollChapterSelected(bookChapter) }
        }
    }


    override fun updateNightModeIcon() {
        if (this.nightMode) {
            mBinding.bottomMenu.nightModeIcon.setBackgroundResource(R.drawable.ic_setup_nightmode_pressed)
        } else {
            mBinding.bottomMenu.nightModeIcon.setBackgroundResource(R.drawable.ic_setup_sunmode_pressed)
        }
    }

    override fun onChapterJump(targetChapter: BookChapter) {
        // Page mode only: the controller skips to the chapter's cid.
        if (chapterAdapter == null) return
        chapterAdapter?.skipToChapter(targetChapter.cid)
    }




    private lateinit var chapterUri: Uri
    private lateinit var firstUri: Uri





    private var pendingBookId: String? = null


    private var isRecordChecked: Boolean = false









    /**
     * Once the book detail has loaded, only the scroll adapter shows an error. Before that, error
     * code 20020 sets errorType 4, so a tap closes the reader. Any other error sets 0, so a tap
     * reloads, and shows the no-network, scroll-adapter or generic failure state.
     */
    override fun showLoadError(e: ApiException?) {
        if (loadBookDetail) {
            speaker?.showError()
        } else {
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
        // Only code 10005 sets errorType 2 and shows the generic failure state; other codes do
        // nothing here.
        if (e != null && e.getCode() == 10005) {
            errorType = 2
            mBinding.errorView.setVisibility(View.VISIBLE)
            mBinding.errorView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
        }
    }

    /**
     * Fetches the catalog when fewer chapters are held than minChapterCount reports. For example,
     * 30 held against 120 reported triggers the load, and the 30 held chapters are passed along.
     */
    fun refreshCatalogIfIncomplete() {
        val controller = chapterAdapter
        val size = if (controller != null && controller.getChapters() != null) chapterAdapter!!.getChapters().size else 0

        if(size<minChapterCount){
            CatalogLoader.getInstance().loadCatalog(bookInfo?.getBook_id(), chapterAdapter?.getChapters())
        }
    }

    /**
     * The chapters reach the book and the controller on the UI thread, and the controller is
     * refreshed only if the book has a title. Recommended books are requested in every case, even
     * when the chapter list is null.
     */
    override fun onCatalogFetched(bookId: String?, chapters: MutableList<BookChapter>?) {
        if (chapters != null) {
            runOnUiThread {
                if (bookInfo != null) {
                    bookInfo!!.setChapters(chapters)
                    if (chapterAdapter != null && bookInfo != null && !TextUtils.isEmpty(bookInfo!!.getTitle())) {
                        chapterAdapter!!.setBookInfo(bookInfo)
                        chapterAdapter!!.refreshBookInfo()
                    }
                }
            }
        }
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
        // The scroll guide shows only while the preference is still at its default true. The
        // preference is set false immediately, so it never shows twice, and a tap hides it.
        val show = PreferencesUtil.getBoolean("chapter_scroll_guide", true)
        mBinding.scrollGuide.setVisibility(if (show) View.VISIBLE else View.GONE)
        PreferencesUtil.putBoolean("chapter_scroll_guide", false)
        mBinding.scrollGuide.setOnClickListener(View.OnClickListener { view: View? ->
            mBinding.scrollGuide.setVisibility(
                View.GONE
            )
        })
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The decision is made on ACTION_DOWN and holds for the rest of the gesture. For example,
        // 195 dp is 585 px at density 3, so a touch at y = 600 cannot turn pages while the panel
        // shows.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.speaker != null && this.speaker!!.isPanelShowing()) {
                // While the panel is showing, only touches above it may turn pages
                TouchConfig.pageTurnEnabled = event.y < ScreenUtils.dp2px(this, 195f)
            } else {
                TouchConfig.pageTurnEnabled = true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onChapterListUpdated(chapters: List<BookChapter>?) {
        // Both readers get the list. It is saved to the database only when the book has an id and
        // the controller then holds chapters; the inner local named chapters shadows the
        // parameter.
        chapterAdapter?.updateChapters(chapters)
        this.speaker?.updateChapters(chapters)
        val bookId = bookInfo?.getBook_id()
        if (bookId?.isNotEmpty() == true) {
            val chapters = chapterAdapter?.getChapters()
            if (chapters?.isNotEmpty() == true) {
                // Save only if needed
                BookDao.getInstance().saveChapters(bookInfo?.getBook_id() ?: "", chapterAdapter?.getChapters())
            }
        }
    }

    override fun onChapterSelected(cid: String) {
        // Update UI elements (loading state, etc.)
        showLoading(false)
        // Setting errorType 1 makes a later error tap re-request the current chapter instead of
        // reloading everything.
        errorType = 1

        // Get the adapter
        val adapter = chapterAdapter ?: return

        // Open the selected chapter
        adapter.skipToChapter(cid)
    }


    fun updateChapterText(txt: String?) {
        // Only the scroll adapter shows chapter text through this method; page modes ignore it.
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
        // The tracker's current page is cleared before finishing, and the exit uses a fade-out
        // instead of the default transition.
        PageTracker.setCurrentPage("")
        Logger.info("READ, finish()")
        super.finish()
        overridePendingTransition(0, R.anim.activity_fade_out)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddBookShelf(event: AddBookShelfEvent) {
        // A book already flagged as on the shelf needs no refresh; otherwise refreshShelfState
        // re-checks the shelf and updates the button.
        if (bookShelfAdded) {
            return
        }
        refreshShelfState()
    }

    /**
     * Has no threadMode, so EventBus's default POSTING applies and it runs on the poster's thread.
     * The page redraws only when a book, the controller and a non-empty scroll-adapter list all
     * exist.
     */
    @Subscribe
    fun handleDownloadSuccess(event: DownloadSuccessEvent) {
        if ((bookInfo != null && chapterAdapter != null) && (CollectionUtils.isNotEmpty(speaker?.getChapterList()))) {
            chapterAdapter?.refreshPage()
        }
    }

    @Subscribe
    fun handlePurchaseSuccess(event: PurchaseSuccessEvent) {
        // When the state is incomplete or the event has no chapter, only the unlock tip and
        // balance refresh. Otherwise the purchased chapter, matched by cid, gets its URL and text,
        // and the active reader updates. In page modes the text is fetched by URL when missing, or
        // saved and announced when present, and then the chapter at that position is requested
        // again.
        if (bookInfo == null || chapterAdapter == null || !CollectionUtils.isNotEmpty(speaker?.getChapterList()) || event.chapter == null) {
            refreshUnlockState()
            refreshAccount()
            return
        }

        val chapterList: List<BookChapter>? = if (ReaderSettings.getInstance().getPageAnimMode()?.equals(PageAnimMode.SCROLL) == true) {
            speaker?.getChapterList()
        } else {
            chapterAdapter?.getChapters()
        }

        if (chapterList.isNullOrEmpty()) {
            return
        }

        // Starts at -1 and is increased before each comparison, so on a match it holds that
        // chapter's index: the third chapter gives 2.
        var position = -1
        for (chapter in chapterList) {
            position++
            if (TextUtils.equals(chapter.getCid(), event.chapter?.getCid())) {
                chapter.setUrl(event.chapter?.getUrl())
                chapter.setTxt(event.chapter?.getTxt())
                if (ReaderSettings.getInstance().getPageAnimMode()?.equals(PageAnimMode.SCROLL) == true) {
                    speaker?.updateChapterContent(chapter.getCid(), chapter.getUrl(), chapter.getTxt())
                } else {
                    if (TextUtils.isEmpty(chapter.getTxt())) {
                        chapterLoader.getChapterContentByUrl(chapter)
                    } else {
                        chapterLoader.saveChapterContentAndNotifyUpdate(bookInfo?.getBook_id() ?: "", chapter, chapter.getTxt())
                    }
                    chapterAdapter?.refreshPage()
                    reloadChapter(position)
                }
                break
            }
        }
        refreshUnlockState()
        refreshAccount()
    }

    /**
     * Every purchased chapter is marked in the controller. Scroll mode hands them to the adapter
     * and stops; page mode then skips to the first purchased chapter's position.
     */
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

        val chapterList: List<BookChapter> = chapterAdapter?.getChapters() ?: return
        if (chapterList.isNullOrEmpty()) {
            return
        }

        // The index is increased before each comparison, so on a match it is that chapter's
        // position. If nothing matches, the loop ends on the last index, and jumpToChapter goes
        // there.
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

    /**
     * Rejects a missing controller or an empty list. The book takes the first chapter's book_id,
     * and both readers get the list. The book info is refreshed when a title exists. A free list
     * received outside free-chapter mode makes loadAllChapters fetch the full catalog.
     */
    override fun onChapterListLoaded(bookChapterList: List<BookChapter>, isFreeChapterList: Boolean) {
        if (chapterAdapter == null || bookChapterList.isEmpty()) {
            Logger.warn(logTag, "setCatalogData--> null or empty, return.")
            return
        }

        Logger.info(logTag, "setCatalogData-->size: ${bookChapterList.size}, isFreeChapterList: $isFreeChapterList")

        if (bookChapterList.isNotEmpty()) {
            bookInfo?.setBook_id(bookChapterList[0].book_id)
        }

        chapterAdapter?.updateChapters(bookChapterList)
        speaker?.setCatalog(bookChapterList, isFreeChapterList)

        if (bookInfo != null && !TextUtils.isEmpty(bookInfo!!.getTitle())) {
            chapterAdapter?.setBookInfo(bookInfo)
            chapterAdapter?.refreshBookInfo()
        }

        if (isFreeChapterList && !freeChapterEnabled) {
            loadAllChapters()
        }
    }

    override fun onChapterLoadError() {
        // errorType 3 makes the next empty-view tap re-fetch the free chapters; the shown state
        // depends only on connectivity.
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
        // Before the detail has loaded this fetches free chapters, and only for a non-empty book
        // id. After it, the full catalog loads.
        if (!loadBookDetail) {
            if (!bookInfo?.getBook_id().isNullOrEmpty()) {
                chapterLoader.getFreeChapters(bookInfo?.getBook_id(), !freeChapterEnabled)
            }
        } else {
            loadAllChapters()
        }
    }

    /**
     * On failure, the error and hidden loader are shown, and a book not on the shelf starts
     * reading anyway. On success, checked against a destroyed or finishing activity, the detail is
     * bound. Shelf books get their title updated in the view and on the shelf. Other books are
     * marked detail-loaded and either start reading or, when the book's language differs, switch
     * the app language and post an event instead; a BookDetailEvent follows for a non-null book.
     */
    override fun fetchBookDetail() {
        Logger.info("getBookDetail, bookId: " + bookInfo?.getBook_id())
        BookDetailPresenter().getBookDetail(bookInfo?.getBook_id() ?: "", 1, object : ApiCallback<BookInfo>() {
            override fun onFail(e: ApiException?) {
                super.onFail(e)
                Logger.info("getBookDetail-->onFail")
                this@MemorialInsufficientAbsence.showLoadError(e)
                this@MemorialInsufficientAbsence.showLoading(false)
                if (!this@MemorialInsufficientAbsence.isShelfBook()) {
                    this@MemorialInsufficientAbsence.startReading()
                }
            }

            override fun onSuccess(result: HttpResult<*>?, info: BookInfo?) {
                Logger.info("getBookDetail-->onSuccess")
                if (!this@MemorialInsufficientAbsence.isDestroyed && !this@MemorialInsufficientAbsence.isFinishing) {
                    this@MemorialInsufficientAbsence.applyBookDetail(info)
                    if (this@MemorialInsufficientAbsence.isShelfBook()) {
                        this@MemorialInsufficientAbsence.showBookInfo()
                        BookShelf.getInstance().updateBookTitle(info?.getCom_book_id(), info?.getTitle())
                    }
                    this@MemorialInsufficientAbsence.showLoading(false)
                    if (!this@MemorialInsufficientAbsence.isShelfBook()) {
                        this@MemorialInsufficientAbsence.setDetailLoaded(true)
                        // When the book's language differs from the app's, reading does not start
                        // here; a LanguageChangeEvent is posted instead.
                        if (info?.getLanguage() != LanguageUtil.getLanguage()) {
                            LanguageUtil.setLanguage(info?.getLanguage())
                            EventBusUtils.post(LanguageChangeEvent())
                        } else {
                            this@MemorialInsufficientAbsence.startReading()
                        }
                        if (info != null) {
                            EventBusUtils.post(BookDetailEvent(info))
                        }
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 20 is the settings screen. Any other result goes to the login strategy when
        // one exists.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            val night = ReaderSettings.getInstance().isNightMode()
            // nightMode is compared with and set from the night-mode setting, and the reader
            // settings are reapplied only when that value changed.
            if (nightMode != night) {
                nightMode = night
                applyReaderSettings()
            }
        } else {
            if (LoginManager.getInstance().getLoginStrategy() != null) {
                LoginManager.getInstance().getLoginStrategy().onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // Back first clears a text selection, then closes a visible menu when not in full-screen
        // mode, then closes the drawer. Only when none of these apply does the reader exit.
        if (mBinding.pageView.hasSelection()) {
            mBinding.pageView.clearSelection()
        } else if (mBinding.menuLayout.getVisibility() == View.VISIBLE && !ReaderSettings.getInstance().isFullScreen()) {
            toggleMenu(true)
        } else if (drawerLayout != null && drawerLayout!!.isDrawerOpen(Gravity.START)) {
            drawerLayout!!.closeDrawer(Gravity.START)
        } else {
            Logger.info("READ, onBackPressed->exitReader")
            exitReader()
        }
    }






    private var loading = false







    private var pendingPageIndex = 0
    /**
     * Settings URIs compared in the brightness observer to tell which system value changed.
     */
    private val brightnessModeUri = Settings.System.getUriFor("screen_brightness_mode")
    private val brightnessUri = Settings.System.getUriFor("screen_brightness")
    private val autoBrightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj")
    private var touchY = 0f
    private var topExitAnim: Animation? = null
    private var bookName: String? = ""

    // Keeps the page's battery level and clock up to date.
    private val batteryTimeReceiver =
        object : BroadcastReceiver() {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in init() delivers the
            // current level at once; a missing level extra reads as 0. ACTION_TIME_TICK arrives
            // each minute and refreshes the clock.
            override fun onReceive(context: Context, intent: Intent) {
                PushAutoTrackHelper.onBroadcastReceiver(
                    this, context, intent
                )
                if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                    val level = intent.getIntExtra("level", 0)
                    chapterAdapter?.updateBattery(level)
                } else if (intent.action == Intent.ACTION_TIME_TICK) {
                    chapterAdapter?.updateTime()
                }
            }
        }

    private fun loadAnimations() {
        // Guarded on topEnterAnim, so only the first call loads the four animations. Only the exit
        // animations get ANIM_DURATION (200 ms); the enter animations keep the durations from
        // their resources.
        if (topEnterAnim != null) return
        topEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        topExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        bottomEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        bottomExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        topExitAnim?.setDuration(ANIM_DURATION.toLong())
        bottomExitAnim?.setDuration(ANIM_DURATION.toLong())
    }

    /**
     * Wires the settings panel. Both brightness seek bars apply the value to the window, store it
     * and switch auto-brightness off. The font, spacing, background and page-animation buttons
     * call companion handlers with this activity as host. Each group's current selection is
     * refreshed before its listeners are set.
     */
    private fun bindListeners() {
        val b = mBinding
        b.readMenu.settingPanel.root.setOnClickListener { trackClick(it) }
        b.readMenu.settingPanel.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                BrightnessUtils.setBrightness(this@MemorialInsufficientAbsence, seekBar.progress)
                ReaderSettings.getInstance().brightness = seekBar.progress
                ReaderSettings.getInstance().setBrightnessAuto(false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        b.readMenu.settingPanel.brightnessSeekBarAlt.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                BrightnessUtils.setBrightness(this@MemorialInsufficientAbsence, seekBar.progress)
                ReaderSettings.getInstance().brightness = seekBar.progress
                ReaderSettings.getInstance().setBrightnessAuto(false)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        b.readMenu.settingPanel.readFontMinus.setOnClickListener({ onFontSizeDecreaseClick(this, it) })
        b.readMenu.settingPanel.readFontPlus.setOnClickListener({ onFontSizeIncreaseClick(this, it) })
        refreshBrightnessSelection()
        b.readMenu.settingPanel.styleFirst.setOnClickListener({ onFontDefaultClick(this, it) })
        b.readMenu.settingPanel.styleSecond.setOnClickListener({ onFontType1Click(this, it) })
        b.readMenu.settingPanel.styleThird.setOnClickListener({ onFontType2Click(this, it) })
        refreshBackgroundSelection()
        b.readMenu.settingPanel.readRowSpace1.setOnClickListener({ onRowSpace1Click(this, it) })
        b.readMenu.settingPanel.readRowSpace2.setOnClickListener({ onRowSpace2Click(this, it) })
        b.readMenu.settingPanel.readRowSpace3.setOnClickListener({ onRowSpace3Click(this, it) })
        refreshThemeSelection()
        b.readMenu.settingPanel.bgFirst.setOnClickListener({ onBackgroundChoice1(this, it) })
        b.readMenu.settingPanel.bgSecond.setOnClickListener({ onBackgroundChoice2(this, it) })
        b.readMenu.settingPanel.bgThird.setOnClickListener({ onBackgroundChoice3(this, it) })
        b.readMenu.settingPanel.bgFourth.setOnClickListener({ onBackgroundChoice4(this, it) })
        b.readMenu.settingPanel.bgFifth.setOnClickListener({ onReadBgClick(this, it) })
        updatePageAnimSelection()
        b.readMenu.settingPanel.pageAnimFirst.setOnClickListener({ onCoverClick(this, it) })
        b.readMenu.settingPanel.pageAnimSecond.setOnClickListener({ onSimulationClick(this, it) })
        b.readMenu.settingPanel.pageAnimThird.setOnClickListener({ onScrollClick(this, it) })
    }

    @SuppressLint("ResourceType")
    private fun setupStatusBar() {
        // Resets the bars to transparent and full-screen with dark status-bar text and a white
        // navigation bar, instead of hiding them as setupImmersionBar does.
        ImmersionBar.with(this).reset().transparentBar().fullScreen(true).statusBarDarkFont(true)
            .autoDarkModeEnable(true).navigationBarColor(R.color.pp_color_FFFFFF).init()
    }

    private fun showRecommendBookFragment() {
        // Without a book id there is nothing to recommend against, so the reader finishes.
        // Otherwise a new dialog instance is created and shown under the tag
        // "exitReadRecommendBook".
        if (bookInfo?.book_id == null || bookInfo?.book_id!!.isEmpty()) {
            Logger.log("READ, showRecommendBookFragment->book_id is empty->finish")
            finish()
            return
        }
        val recommendBookFragment =
            ExitReadRecommendBookDialog.newInstance(bookInfo?.book_id ?: "")
        if (recommendBookFragment.isAdded) {
            recommendBookFragment.dismiss()
        }
        recommendBookFragment.showDialog(this, "exitReadRecommendBook")
    }

    private var isFullScreenMode = false
    private var loadCount = 0
    @SuppressLint("ResourceType")
    private fun applyTheme(night: Boolean) {
        // The parameter picks the colours, alpha (0.4 at night, 1.0 by day) and icons. The last
        // two steps, updateButtonBackground and updateSelectedBackground, read the nightMode field
        // instead of the parameter, so callers set the field first, as toggleNightMode and the
        // background handlers do.
        val alphaValue = if (night) 0.4f else 1.0f  // 夜间 0.4f 日间 1.0f
        val toolbarBgRes =
            if (night) R.color.pp_color_090909 else R.color.pp_color_FFFFFF  // 深/浅背景色
        val toolbarBg = ContextCompat.getColor(this, toolbarBgRes)
        val textColorRes = if (night) R.color.pp_color_666666 else R.color.pp_color_333333  // 深/浅文字色
        val textColor = ContextCompat.getColor(this, textColorRes)
        mBinding.readBottom.tvNightMode.text =
            resources.getString(if (night) R.string.nb_mode_morning else R.string.nb_mode_night)

        // 顶部状态栏
        ImmersionBar.with(this)
            .statusBarColor(toolbarBgRes)
            .statusBarDarkFont(!night)
            .init()
        // 顶部Toolbar背景
        mBinding.toolbar.setBackgroundColor(toolbarBg)
        // 底部面板背景
        mBinding.readBottom.bottomPanel.setBackgroundColor(toolbarBg)

        // 设置面板背景
        mBinding.readBottom.readSetting.root.setBackgroundResource(
            if (night) R.drawable.radius_090909_top_right_12 else R.drawable.radius_background_top_right_12
        )

        // 批注按钮透明度
        mBinding.commentButton.alpha = alphaValue
        // 顶部标题返回键
        mBinding.toolbar.navigationIcon = ContextCompat.getDrawable(
            this,
            if (night) R.drawable.icon_read_back_night else R.drawable.ic_back
        )
        // 右上角"更多按钮"图标
        mBinding.ivMore.setImageResource(if (night) R.drawable.icon_read_more_night else R.mipmap.read_setting_more)
        // 批注按钮文字颜色
        mBinding.tvComment.setTextColor(textColor)
        // 目录按钮背景
        mBinding.readBottom.ivCatalog.setBackgroundResource(if (night) R.drawable.ic_setup_catalog_night else R.drawable.ic_setup_catalog)
        // 目录按钮文字颜色
        mBinding.readBottom.tvCatalog.setTextColor(textColor)
        // 夜间模式背景&文字颜色
        mBinding.readBottom.ivNightMode.setBackgroundResource(if (night) R.drawable.ic_setup_sunmode_pressed else R.drawable.ic_setup_nightmode_pressed)
        mBinding.readBottom.tvNightMode.setTextColor(textColor)
        // 更多设置背景&文字颜色
        mBinding.readBottom.ivMoreSetting.setBackgroundResource(if (night) R.drawable.ic_setup_more_night else R.drawable.ic_setup_text)
        mBinding.readBottom.tvMoreSetting.setTextColor(textColor)

        // ----- 亮度区 -----
        // 日间/夜间亮度进度条显隐
        setVisible(mBinding.readBottom.readSetting.readSettingLightProgress, !night)
        setVisible(mBinding.readBottom.readSetting.readSettingLightProgressNight, night)
        // 亮度滑块进度
        mBinding.readBottom.readSetting.readSettingLightProgress.progress = ReaderSettings.getInstance().brightness
        mBinding.readBottom.readSetting.readSettingLightProgressNight.progress = ReaderSettings.getInstance().brightness
        // 手动调节亮度左右按钮背景
        mBinding.readBottom.readSetting.ivLightMin.setBackgroundResource(if (night) R.drawable.ic_light_min_night else R.drawable.ic_light_min)
        mBinding.readBottom.readSetting.ivLightMax.setBackgroundResource(if (night) R.drawable.ic_light_max_night else R.drawable.ic_light_max)
        // 设置按钮透明度
        mBinding.readBottom.readSetting.tvPageDirection.alpha = alphaValue  // 页面走向的字体透明度
        mBinding.readBottom.readSetting.tvPageDirection.alpha = alphaValue  // 固定图标的透明度
        mBinding.readBottom.readSetting.ivPageVertical.alpha = alphaValue  // 垂直方向
        mBinding.readBottom.readSetting.ivPageHorizontal.alpha = alphaValue  // 水平方向
        mBinding.readBottom.readSetting.ivPageSimulation.alpha = alphaValue  // 仿真图标的透明度
        mBinding.readBottom.readSetting.tvBrightness.setTextColor(textColor)  // 界面亮度文字颜色
        // 更新按钮圆角背景&状态
        updateButtonBackground()
        // 更新选中状态背景
        updateSelectedBackground()

    }
    // 设置页面背景
    private fun applyReadBackground(isNight: Boolean) {
        // Night uses the night colour. Day reapplies the stored preReadBackground through
        // applyThemeBackground; the scroll adapter re-themes in both cases.
        if (isNight) {
            // 夜间
            mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_night)
            speaker?.refreshTheme()
        } else {
            // 日间
            val preBackground = ReaderSettings.getInstance().preReadBackground
            applyThemeBackground(preBackground)
        }
    }

    private fun initBook() {
        val chapterCid = intent.getStringExtra(EXTRA_CHAPTER_CID)
        // The stored catalog loads only when a BookInfo exists; otherwise the reader finishes. The
        // read is tracked in either case, with the chapter cid from the intent.
        if (bookInfo != null) {
            loadBookData()
        } else {
            Logger.log("READ, mBook is null. -->finish")
            finish()
        }
        ReadTracker.getInstance().trackRead(this, bookInfo?.com_book_id, chapterCid)
    }
    // 设置页面背景
    private fun applyThemeBackground(pageStyle: PageStyle) {
        // Each known style sets the list background and re-themes the scroll adapter. The night
        // style goes through applyReadBackground(true), and any other style changes nothing.
        when (pageStyle) {
            PageStyle.beige() -> {  // 米黄色
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_4)
                speaker?.refreshTheme()
            }

            PageStyle.green() -> {  // 豆沙绿
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_2)
                speaker?.refreshTheme()
            }

            PageStyle.white() -> {  // 白色
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_1)
                speaker?.refreshTheme()
            }

            PageStyle.pureWhite() -> {  // 纯白
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_5)
                speaker?.refreshTheme()
            }

            PageStyle.night() -> {
                applyReadBackground(true)  // 夜间
            }

            else -> {}
        }
    }
    // Reads the book and its start point from the intent, builds both readers (pages and
    // scroll) and their controls, then loads the book.
    private fun init() {
        bookInfo = intent.getParcelableExtra(EXTRA_BOOK_INFO)
        freeChapterEnabled = intent.getBooleanExtra(KEY_OPEN_FLAG, false)
        pendingChapterCid = intent.getStringExtra(EXTRA_CHAPTER_CID)
        pendingChapterUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL)
        nightMode = ReaderSettings.getInstance().isNightMode
        // Without a BookInfo extra no controller is created, and every later chapterAdapter call
        // is skipped by its null check.
        bookInfo?.let { chapterAdapter = mBinding.readPvPage.obtainPageController(it) }
        initRecycler()
        speaker?.setBookInfo(bookInfo)
        initClickListeners()
        bindListeners()
        loadAnimations()
        initToolbar()
        setupInsets()
        initBrightness()
        showNewUserGuide()
        checkBookRecord()
        applyTheme(nightMode)
        applyReaderSettings()
        registerListeners()
        mBinding.emptyView.setOnClickListener(this)
        findViewById<View>(R.id.read_btn_download).setOnClickListener(this)
        registerReceiver(batteryTimeReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_TIME_TICK)
        })
        // Loading starts last, so presenter callbacks find both readers, the listeners and the
        // receiver already in place.
        loadData()
    }

    // Hands the stored reading settings to the page controller.
    private fun applyReaderSettings() {
        val settings = ReaderSettings.getInstance()
        // prepareSettingChange comes before the settings are applied. Night mode overrides the
        // stored background with the night style. Font 1 or 2 loads its asset, and anything else
        // uses the default typeface.
        chapterAdapter?.prepareSettingChange()
        chapterAdapter?.setNightMode(nightMode)
        chapterAdapter?.setPageStyle(if (nightMode) PageStyle.night() else settings.readBackground)
        chapterAdapter?.setTextSize(settings.textSize)
        chapterAdapter?.setLineSpaceRatio(settings.lineSpace)
        chapterAdapter?.setTypeface(when (settings.textFont) {
            1 -> Typeface.createFromAsset(assets, "font/font_type_1.ttf")
            2 -> Typeface.createFromAsset(assets, "font/font_type_2.ttf")
            else -> Typeface.DEFAULT
        })
        chapterAdapter?.setPageAnimMode(settings.pageAnimMode)
    }

    // Pages laid out for an earlier book or size are dropped.
    private fun releaseCaches() {
        PageCache.clear()
    }

    private fun releaseWakeLock() {
        // Only a lock that is still held is released; one that timed out needs nothing.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    private fun loadData() {
        // Before the detail has loaded, the free chapters load for a non-empty book id; in
        // free-chapter mode the loading indicator is cancelled right after being shown. After it,
        // initBook loads the stored catalog, and the detail request binds the book and starts
        // reading on success. On failure it shows the load error.
        if (!loadBookDetail) {
            if (!bookInfo?.book_id.isNullOrEmpty()) {
                // 加载免费章节
                showLoading(true)
                if (freeChapterEnabled) {
                    cancelLoading()
                }
                chapterLoader.getFreeChapters(bookInfo?.book_id, freeChapterEnabled.not())
            }
        } else {
            // 初始化书籍基本信息
            initBook()
            // 在加载数据之前显示加载页
            if (loadCount == 0) {
                // The loading view shows here only while loadCount is 0.
                showLoading(true)
            }
            BookDetailPresenter().getBookDetail(
                bookInfo?.book_id ?: "", 1, object : ApiCallback<BookInfo>() {
                    override fun onFailure(apiException: ApiException) {
                        super.onFailure(apiException)
                        showLoadError(apiException)
                        showLoading(false)
                    }

                    override fun onSuccess(resultBase: HttpResult<*>?, book: BookInfo) {
                        if (!isDestroyed && !isFinishing) {
                            onBookInfoLoaded(book)
                            showLoading(false)
                        }
                    }
                })
        }
    }

    private fun initToolbar() {
        // 不使用系统默认标题
        mBinding.toolbar.title = ""
        // 初始化toolbar
        setSupportActionBar(mBinding.toolbar)

        // The toolbar's back arrow goes through the same exit path as the back key, including the
        // history record and recommendations.
        mBinding.toolbar.setNavigationOnClickListener { v: View? ->
            Logger.log("READ, click navigation back.")
            // 退出阅读器
            exitReader()
        }
    }

    private fun checkRecord() {
        // Queries only while the book is not yet flagged as on the shelf. A result arriving after
        // destruction is dropped, and otherwise the online record sets the flag and the button is
        // refreshed.
        if (!bookShelfAdded) {
            BookInfo.hasRecord(
                bookInfo?.book_id,
                UserUtil.getUserId()
            ) { _, info: BookInfo? ->
                if (isDestroyed) return@hasRecord
                // 是否在书架中有记录
                bookShelfAdded = info != null
                refreshShelfState()
            }
        }
    }

    //初始化列表适配器
    private fun initRecycler() {
        // Exceptions reported by the layout manager are printed. Change animations are turned off,
        // so rebinding an item does not crossfade, and the item view cache holds one view. The
        // scroll listener re-checks the unlock tip on every scroll, and any vertical movement
        // closes a visible menu.
        val mLayoutManager = ReadLayoutManager(this) {
            it.printStackTrace()
        }
        mBinding.rvList.setLayoutManager(mLayoutManager)
        speaker = ReadAdapter(this, null, chapterLoader)
        mBinding.rvList.setAdapter(speaker)
        mBinding.rvList.setVisibility(View.VISIBLE)
        val itemAnimator = mBinding.rvList.getItemAnimator()
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        mBinding.rvList.setItemViewCacheSize(1)
        //一开始进入默认的背景
        val preReadBackground = ReaderSettings.getInstance().readBackground
        applyThemeBackground(preReadBackground) // 设置页面背景
        // Every scroll re-evaluates the unlock tip for the chapter now on top. Any vertical
        // movement (dy not 0) while the toolbar is visible hides the menu, the settings panel and
        // the comment button.
        mBinding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                showChapterIntro(lockedChapter())
                //菜单显示时隐藏菜单
                if (dy != 0 && mBinding.toolbar.visibility == View.VISIBLE) {
                    hideSystemBars()
                    //隐藏设置面板
                    mBinding.readBottom.readSetting.root.visibility = View.GONE
                    //关闭动画
                    closeAnimation()
                    //开始动画
                    mBinding.toolbar.startAnimation(topEnterAnim)
                    mBinding.readBottom.root.startAnimation(bottomExitAnim)
                    mBinding.toolbar.visibility = View.GONE
                    mBinding.readBottom.root.visibility = View.GONE
                    mBinding.commentButton.visibility = View.GONE
                }
            }
        })
        //触摸监听
        speaker?.setOnReadTouchListener { v: View?, event: MotionEvent? ->
            //获取点击位置--》中间显示菜单 --》左边的话是上一页 --》右边的话是下一页
            val x = event?.x ?: 0f
            val y = event?.y ?: 0f
            //中间区域的起始位置
            val centerStartWidth = this.resources.displayMetrics.widthPixels / 3
            val centerStartHeight =
                this.resources.displayMetrics.heightPixels / 3
            val isCenter =
                (x > centerStartWidth && x < centerStartWidth * 2) && (y > centerStartHeight && y < centerStartHeight * 2)
            val isLeft = x < centerStartWidth
            val isRight = x > centerStartWidth * 2
            if (isCenter) {
                //中间显示菜单
                mBinding.readBottom.readSetting.root.visibility = View.GONE
                mBinding.toolbar.visibility = View.VISIBLE
                mBinding.readBottom.root.visibility = View.VISIBLE
                mBinding.commentButton.visibility = View.VISIBLE
                return@setOnReadTouchListener true
            } else {
                //菜单未显示时翻页，菜单显示时隐藏菜单
                if (mBinding.toolbar.visibility != View.VISIBLE) {
                    if (isLeft) {
                        // 上一页
                        mBinding.rvList.smoothScrollBy(0, -mBinding.rvList.height)
                        return@setOnReadTouchListener false
                    }
                    if (isRight) {
                        // 下一页
                        if (!mBinding.rvList.canScrollVertically(1)) openBookEnd()
                        mBinding.rvList.smoothScrollBy(0, mBinding.rvList.height)
                        return@setOnReadTouchListener false
                    }
                } else {
                    hideSystemBars()
                    //隐藏设置面板
                    mBinding.readBottom.readSetting.root.visibility = View.GONE
                    //关闭动画
                    closeAnimation()
                    //开始动画
                    mBinding.toolbar.startAnimation(topEnterAnim)
                    mBinding.readBottom.root.startAnimation(bottomExitAnim)
                    mBinding.toolbar.visibility = View.GONE
                    mBinding.readBottom.root.visibility = View.GONE
                    mBinding.commentButton.visibility = View.GONE
                }
            }
            false
        }
        //触摸边缘事件
        speaker?.setOnEdgeTouchListener {
            // An edge touch toggles the menu: with the toolbar visible it animates it out,
            // otherwise it shows it with the settings panel closed.
            if (mBinding.toolbar.visibility == View.VISIBLE) {
                closeAnimation()
                mBinding.toolbar.startAnimation(topEnterAnim)
                mBinding.readBottom.root.startAnimation(bottomExitAnim)
                mBinding.toolbar.visibility = View.GONE
                mBinding.readBottom.root.visibility = View.GONE
                mBinding.commentButton.visibility = View.GONE
            } else {
                mBinding.readBottom.readSetting.root.visibility = View.GONE
                mBinding.toolbar.visibility = View.VISIBLE
                mBinding.readBottom.root.visibility = View.VISIBLE
                mBinding.commentButton.visibility = View.VISIBLE
            }
        }
        onRecyclerReady()
    }

    // 检查是否需要再加载章节
    private fun checkNeedRequestChapter2(currentPageIndex: Int) {
        // Looks at the chapter at currentPageIndex, clamped into the list. With 10 chapters, 10
        // becomes 9 and -1 becomes 0; an empty list returns. When payment is enabled, the chapter
        // is requested ahead only if need_pay is 1, its introBean reports notEnough false and no
        // cached file exists for its id and update time.
        val chapterListSize = chapterAdapter?.chapterList()?.size ?: 0  // 章节总数，章节适配器
        if (chapterListSize == 0) return

        val index = if (currentPageIndex >= chapterListSize) chapterListSize - 1 else currentPageIndex
        val index2 = if (index < 0) 0 else index
        val bookId = bookInfo?.book_id  // 书的id
        val chapterId = chapterAdapter?.chapterList()?.get(index2)?.chapter_id  // 章节id
        val updateTime = chapterAdapter?.chapterList()?.get(index2)?.update_time  // 章节更新时间
        val isFileExists = CryptoConfig.hasChapterFile(bookId, chapterId, updateTime)  // 判断该章节本地文件是否已缓存

        if (AppConfig.payEnabled) {
            // 验证渲染的目标章节
            val needPay = chapterAdapter?.chapterList()?.get(index2)?.need_pay == 1  // 是否需要付费
            val verifyFailed = chapterAdapter?.chapterList()?.get(index2)?.introBean?.notEnough == false  // 章节介绍存在且余额充足
            if (needPay && verifyFailed && !isFileExists) {
                val list = mutableListOf<BookChapter>()
                val chapter = chapterAdapter?.chapterList()?.get(index2)
                if (chapter != null) {
                    list.add(chapter)
                    Logger.log(logTag, "checkNeedRequestChapter()-->loadChapter()")
                    chapterLoader.loadChapter(bookInfo, list, 0)
                }
            }
        }
    }




    private var totalPageCount = 0

    /**
     * Logs the position before super.onStop() and schedules a log upload. Scroll mode then moves
     * the adapter to 0 with the true flag; page mode reports reading time for chapterIndex.
     * saveReadState runs in both modes.
     */
    override fun onStop() {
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
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
            speaker?.scrollTo(0, true)
        } else {
            reportReadTime(true)
        }
        saveReadState()
        // The com_book_id is handed to DeepLinkManager only when the book was opened with
        // EXTRA_FROM_SHELF and its content loaded.
        if (openedFromShelf && contentLoaded) {
            DeepLinkManager.getInstance().setComBookId(bookInfo?.com_book_id)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Whenever the window regains focus, a menu left open is closed.
        if (hasFocus) {
            hideMenuIfVisible()
        }
    }

    /**
     * Returns true when it closed the menu; the page touch handler uses this to let that touch
     * only close the menu.
     */
    fun hideMenuIfVisible(): Boolean {
        if (mBinding.readMenu.root.visibility == View.VISIBLE) {
            toggleMenu(true)
            return true
        }
        return false
    }

    /**
     * Sets the download target; a null index becomes 0.
     */
    fun setChapterInfo(chapterId: String, bookTitle: String, index: Int?) {
        this.chapterIdToDownload = chapterId
        bookName = bookTitle
        downloadChapterIndex = index ?: 0
    }


    override fun showLoadingView(show: Boolean) {
        // The loading animation starts and stops together with its layout.
        if (show) {
            mBinding.loadingView.startAnim()
            mBinding.loadingLayout.setVisibility(View.VISIBLE)
        } else {
            mBinding.loadingView.stopAnim()
            mBinding.loadingLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Used for the stored catalog and for onChapterListResult. The loader hides first; the lists
     * go to both readers only when the controller exists and the list is non-empty.
     */
    override fun onChapterListLoaded(bookChapterList: List<BookChapter>) {
        showLoadingView(false)
        if (chapterAdapter == null) return
        if (bookChapterList.isEmpty()) return
        chapterAdapter?.updateChapters(bookChapterList)
        speaker?.setChapters(bookChapterList)
    }



    fun getReadRepository(): ReadPresenter = chapterLoader

    private fun onBannerCloseClick(view: View?) {
        mBinding.bannerLayout.setVisibility(View.GONE)
    }


    /**
     * Acts only when the count changes, for example from 0 to 120. A missing com_book_id on the
     * book is filled from the one reported. Before the detail has loaded, the book's read flag is
     * requested. The controller gets the new count.
     */
    override fun onChapterCountChanged(chapterCount: Int, comBookId: String?) {
        if (minChapterCount != chapterCount) {
            minChapterCount = chapterCount
            if (!comBookId.isNullOrEmpty()) {
                val currentComBookId = bookInfo?.com_book_id
                if (currentComBookId.isNullOrEmpty()) {
                    bookInfo?.com_book_id = comBookId
                }
            }
            if (!loadBookDetail) {
                chapterLoader.getBookReadFlag(bookInfo?.book_id)
            }
            chapterAdapter?.setChapterCount(minChapterCount)
        }
    }


    private fun loadChapterContentAsync() {
        // The chapter is looked up on the IO executor; the hand-off to the scroll adapter runs
        // back on the main thread.
        AppExecutors.getInstance().io().executor.execute { loadChapterContentTask(this@MemorialInsufficientAbsence) }
    }


    private fun sendChapterToSpeaker(bookChapter: BookChapter) {
        speaker?.loadChapter(bookChapter)
    }

    private fun dispatchChapterContent(chapter: BookChapter?) {
        // A non-null chapter is passed to onReadContent as a loaded event, so the first one sets
        // contentLoaded.
        if (chapter != null) {
            onReadContent(ChapterContentEvent(true, chapter))
        }
    }

    override fun onChapterReady(bookChapter: BookChapter) {
        // Delivered through runOnUiThread; a destroyed or finishing activity, or a released
        // controller, is skipped. The content placeholder is hidden before the controller is
        // updated.
        runOnUiThread {
            if (isDestroyed || isFinishing) {
                return@runOnUiThread
            }
            mBinding.contentPlaceholder.setVisibility(View.GONE)
            val chapterAdapter = this@MemorialInsufficientAbsence.chapterAdapter
            if (chapterAdapter == null) {
                return@runOnUiThread
            }
            // The chapter is added only when containsChapter reports its cid. refreshPage runs
            // either way.
            if (chapterAdapter.containsChapter(bookChapter.cid)) {
                chapterAdapter.addChapter(bookChapter)
                chapterAdapter.notifyDataChanged()
            }
            chapterAdapter.refreshPage()
            // The scroll list's chapter may just have come back locked: its unlock tip shows.
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) showChapterIntro(lockedChapter())
        }
    }

    override fun onAutoBuyChanged(autoBuy: Int?) {
        // Only the value 1 turns auto-buy on; null or any other value turns it off.
        this@MemorialInsufficientAbsence.autoBuy = autoBuy == 1
    }


    override fun onLoadFinished() {
        showLoadingView(false)
    }

    override fun onExtraEvent(uri: Any?) {
        // no-op
    }


    private var stateRestored: Boolean = false


    /**
     * Public read-only view of freeChapterEnabled.
     */
    val isDeeplinkEnabled: Boolean
        get() = freeChapterEnabled

    override fun onChapterListResult(comBookId: String?, list: List<BookChapter>?) {
        if (list != null) {
            runOnUiThread { onChapterListLoaded(list) }
        }
    }

    override fun isBookInfoReady(): Boolean {
        return true
    }

    override fun provideLifecycle(): Subject<Lifecycle.Event> {
        // Each call returns a new subject that nothing in this class stores or emits to.
        return PublishSubject.create()
    }

    override fun recreate() {
        // Removes every fragment, allowing state loss, before recreating, so the catalog and
        // dialog fragments are not restored into the new instance. A failure is printed and
        // recreation goes ahead.
        try {
            val transaction = this.supportFragmentManager.beginTransaction()
            val list = this.supportFragmentManager.fragments
            if (list.isNotEmpty()) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val mFragment = iterator.next()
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
        // Registers under the current book_id; onDestroy removes the listener with the book_id in
        // place at that time.
        ChapterManager.getInstance().addListener(bookInfo?.book_id, this)
    }


    private fun fetchBookAndReload() {
        // The current chapter is requested again only once the login flow returns a result.
        LoginManager.getInstance().ensureLogin(object : ResultCallback {
            override fun onResult(result: Any?) {
                reloadCurrentChapter()
            }
        })
    }


    /**
     * chapterHandled is reset whenever onChapterChange moves lastChapterIndex; isFirstChapter
     * becomes false once a chapter after the first opens.
     */
    private var chapterHandled = false
    private var isFirstChapter = true

    /**
     * Page mode: requests the chapter at chapterIndex again.
     */
    private fun reloadCurrentChapter() = reloadChapter(chapterIndex)

    private fun jumpToChapter(index: Int) {
        // An index outside the controller's list does nothing; otherwise the controller skips to
        // that chapter's cid.
        chapterAdapter?.getChapters()?.getOrNull(index)?.let { chapterAdapter?.skipToChapter(it.cid) }
    }

    // The whole catalog replaces the free part.
    private fun loadAllChapters() = chapterLoader.getFreeChapters(bookInfo?.book_id, false)

    // Both readers open where the book was left.
    private fun initReadProgress() {
        // The stored position from ReadRecorder for this book goes to both readers, so whichever
        // mode is shown starts from it.
        val position = ReadRecorder.chapterOf(bookInfo?.book_id)
        chapterAdapter?.savedPosition = position
        speaker?.setReadPosition(position)
    }

    // A book opened from the shelf asks for the reading log to be uploaded.
    private fun enqueueUserIdWork() {
        // The preference is read at the end of onCreate, after onCreate may have set it for a
        // shelf open.
        if (PreferencesUtil.getBoolean("uploadAlog", false)) {
            LogUploader.scheduleUpload()
        }
    }

    private fun resumeReading() {
        // Undoes onPause for the active reader: scroll mode re-enters reading state, page mode
        // unpauses.
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
            speaker?.setReadingState(bookInfo, true)
        } else {
            chapterAdapter?.setPaused(false)
        }
    }

    // The page controller moved to another chapter: the current chapter's ids, the download target, the
    // next paid chapter and the progress report follow it.
    private fun onChapterSwitched(pos: Int) {
        // A position outside the list changes nothing. Prefetch checks the following chapter (pos
        // + 1), and progress is reported after the ids are updated.
        val chapter = chapterAdapter?.getChapterList()?.getOrNull(pos) ?: return
        currentChapterId = chapter.chapter_id
        currentChapterCid = chapter.cid ?: ""
        setChapterInfo(chapter.chapter_id ?: "", bookInfo?.title ?: "", pos)
        checkNeedRequestChapter2(pos + 1)
        reportReadProgress()
    }

    private fun isFromChannel(): Boolean = EventTracker.getChannelName().isNotEmpty()

    // The chapter an unlock is for: in the scroll mode the list's chapter on top, else the page's.
    private fun lockedChapter(): BookChapter? = if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL)
        speaker?.getChapterList()?.getOrNull(speaker!!.currentChapterIndex) else chapterAdapter?.curPage?.bookChapter

    // A locked chapter shows the unlock tip under the page; in the scroll mode it follows the list, not the page controller.
    private fun showChapterIntro(chapter: BookChapter?) {
        // In scroll mode the argument is ignored and the list's top chapter is checked instead.
        // The tip shows only when needPay is true.
        val shown = if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) lockedChapter() else chapter
        mBinding.pageTipView.visibility = if (shown?.introBean?.needPay == true) View.VISIBLE else View.GONE
    }

    // On mobile data the purchase is confirmed first; OK buys the chapter the dialog names, even once the page has turned.
    private fun handleLockedChapter() {
        // Nothing happens when there is no chapter to unlock. The message shows the introBean
        // price, or 0 when there is none.
        val chapter = lockedChapter() ?: return
        android.app.AlertDialog.Builder(this)
            .setTitle(chapter.title)
            .setMessage(getString(R.string.read_chapter_locked) + "\n" + getString(R.string.read_chapter_price, chapter.introBean?.price ?: 0))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> unlockCurrentChapter(chapter) }
            .show()
    }

    // Buys the locked chapter (the one on screen unless named); the server refuses (10005) when the balance falls short.
    private fun unlockCurrentChapter(chapter: BookChapter? = lockedChapter()) {
        // The default argument is evaluated at call time, so a call without arguments buys
        // whatever chapter is locked on screen then. On success, the chapter is marked purchased,
        // the active reader reloads it (page mode passes chapterIndex as the current index), and
        // the tip and balance refresh.
        chapter ?: return
        val params = mapOf("book_id" to bookInfo?.book_id, "chapter_id" to chapter.chapter_id)
        com.baidu.baselibrary.base.BasePresenter<Any>().post(app.api.ApiUrls.purchaseChapter, params, object : ApiCallback<Any>() {
            override fun onSuccess(result: HttpResult<*>?, data: Any?) {
                chapterAdapter?.markChaptersPurchased(listOf(chapter))
                if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) speaker?.onChaptersPurchased(listOf(chapter))
                else chapterLoader.loadChapter(bookInfo, listOf(chapter), chapterIndex)
                refreshUnlockState()
                refreshAccount()
            }

            // Not enough coins (10005): the top-up screen opens for this book.
            override fun onFail(e: ApiException?) {
                // Code 10005 opens the batch purchase screen at position 0 for this book; any
                // other failure goes to onSpecialError.
                if (e?.code == 10005) Resolution.startBatchPurchase(this@MemorialInsufficientAbsence, 0, bookInfo?.book_id)
                else onSpecialError(e)
            }
        })
    }

    private fun refreshUnlockState() {
        // The page redraws, then the tip is re-evaluated for the controller's current chapter.
        chapterAdapter?.refreshPage()
        showChapterIntro(chapterAdapter?.curPage?.bookChapter)
    }

    private fun refreshAccount() = EventBusUtils.post(event.BalanceChangedEvent())

    private fun refreshShelfState() {
        // Once true, the flag stays true. The add button shows only for a book that is not on the
        // shelf while the menu is showing.
        val inShelf = bookShelfAdded || (bookInfo?.let { BookShelf.getInstance().isInShelf(it) } == true)
        bookShelfAdded = inShelf
        mBinding.addShelfButton.visibility = if (inShelf || !isMenuShowing()) View.GONE else View.VISIBLE
    }

    private fun onAddShelfClick(view: View) = onAddBookShelfClick(this, view)

    /**
     * False when there is no BookInfo.
     */
    private fun isShelfBook(): Boolean = bookInfo?.let { BookShelf.getInstance().isInShelf(it) } == true

    private fun startReading() = requestChapterList()

    private fun applyBookDetail(info: BookInfo?) {
        if (info != null) bindBookInfo(info)
    }

    private fun showBookInfo() {
        mBinding.tvTitle.text = bookInfo?.title ?: ""
    }

    private fun setDetailLoaded(loaded: Boolean) {
        loadBookDetail = loaded
    }

    private fun onBookInfoLoaded(book: BookInfo) {
        bindBookInfo(book)
        startReading()
    }

    // The catalog stored for the book shows before the network answers.
    private fun loadBookData() {
        // The stored catalog reaches onChapterListLoaded on the main thread, if the data is a
        // list. An empty result does nothing, leaving the network load to fill the reader.
        BookDao.getInstance().queryChapters(true, bookInfo?.book_id, object : listener.DataListener {
            override fun onData(data: Any?) {
                @Suppress("UNCHECKED_CAST")
                (data as? List<BookChapter>)?.let { runOnUiThread { onChapterListLoaded(it) } }
            }

            override fun onEmpty() {}
        })
    }

    private fun onScrollChapterSelected(chapter: BookChapter) {
        speaker?.scrollToChapter(chapter.cid)
    }

    /**
     * The top menu's visibility stands for the whole menu being open.
     */
    private fun isMenuShowing(): Boolean = mBinding.topMenu.visibility == View.VISIBLE

    private fun dismissReadPanels() {
        mBinding.newUserGuide.visibility = View.GONE
        mBinding.scrollGuide.visibility = View.GONE
    }

    /**
     * Hiding the bars reuses the full immersion reset.
     */
    private fun hideSystemBars() = setupImmersionBar()

    private fun showSystemBars() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
    }

    private fun applyMenuNightMode(night: Boolean) {
        updateNightModeIcon()
        applyTheme(night)
    }

    private fun closeAnimation() {
        mBinding.toolbar.clearAnimation()
        mBinding.readBottom.root.clearAnimation()
    }

    private fun onPopMenuDismiss() = resetWindowAlpha(this)

    private fun onPopMenuDetailClick(popupWindow: PopupWindow, view: View) = onPopupPrimaryClick(this, popupWindow, view)

    private fun onPopMenuReportClick(popupWindow: PopupWindow, view: View) = onPopupSecondaryClick(this, popupWindow, view)

    // The scroll reader shows in scroll mode, the page view otherwise.
    private fun onRecyclerReady() {
        // The fling limit is raised before the mode decides which reader is shown; scroll mode
        // also offers its one-time guide.
        increaseMaxFlingVelocity()
        val scroll = ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL
        toggleSettingsPanel(scroll)
        if (scroll) showScrollGuide()
    }

    private fun saveReadState() {
        // Scroll mode saves the adapter position and top offset; page modes are recorded by
        // reportReadTime(true) in onStop. In both modes the stored book's last-read time updates.
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
            ReadRecorder().record(bookInfo?.book_id, speaker?.getReadPosition() ?: 0, 0, speaker?.topOffset ?: 0)
        }
        updateBookInfoLastRead(this)
    }

    // Turning on past the last chapter opens the book's end page, with the books it recommends.
    private fun openBookEnd() = BicycleMetric.start(this, bookInfo)

    private fun loadChapterContentTask(host: MemorialInsufficientAbsence) {
        // Sends the chapter at chapterIndex to the scroll adapter on the main thread; an index
        // outside the list sends nothing.
        host.chapterAdapter?.chapters?.getOrNull(host.chapterIndex)?.let { runOnUiThread { host.sendChapterToSpeaker(it) } }
    }

    /**
     * Click analytics keyed by the reader tag and the view id.
     */
    private fun trackClick(view: View) = EventTracker.trackClick(logTag, view.id)

    // Settings panel: the chosen option of each group is selected.
    private fun settingOptions(): List<View> {
        // Nine views: three font styles, three row spacings and three page animations. Colour and
        // background updates apply to all of them together.
        val p = mBinding.readMenu.settingPanel
        return listOf(p.styleFirst, p.styleSecond, p.styleThird, p.readRowSpace1, p.readRowSpace2, p.readRowSpace3,
            p.pageAnimFirst, p.pageAnimSecond, p.pageAnimThird)
    }

    private fun selectOne(views: List<View>, index: Int) {
        // Selects the view at index and clears the others. An index of -1 (not found) clears all.
        // Every option then has its background repainted.
        views.forEachIndexed { i, v -> v.isSelected = i == index }
        updateSelectedBackground()
    }

    private fun refreshBrightnessSelection() {
        val p = mBinding.readMenu.settingPanel
        val settings = ReaderSettings.getInstance()
        // Besides brightness, this also shows the font size and selects the row-spacing option
        // whose ratio equals the stored lineSpace. For example, 0.7 selects the second option, and
        // a value not in the list selects none.
        p.brightnessSeekBar.progress = settings.brightness
        p.tvFontSize.text = settings.textSize.toString()
        selectOne(listOf(p.readRowSpace1, p.readRowSpace2, p.readRowSpace3), listOf(1.0f, 0.7f, 0.5f).indexOf(settings.lineSpace))
    }

    /**
     * Selects the font-style button matching the stored textFont index.
     */
    private fun refreshBackgroundSelection() = highlightBackgroundButton(ReaderSettings.getInstance().textFont)

    private fun refreshThemeSelection() {
        val p = mBinding.readMenu.settingPanel
        val style = ReaderSettings.getInstance().readBackground
        // Night mode selects the fifth (night) option. Otherwise the stored style's position among
        // white, green, beige and pure white is used, and an unknown style selects none.
        val index = if (nightMode) 4 else listOf(PageStyle.white(), PageStyle.green(),
            PageStyle.beige(), PageStyle.pureWhite()).indexOf(style)
        listOf(p.bgFirst, p.bgSecond, p.bgThird, p.bgFourth, p.bgFifth).forEachIndexed { i, v -> v.isSelected = i == index }
    }

    private fun updatePageAnimSelection() {
        val p = mBinding.readMenu.settingPanel
        // Simulation selects the second option, scroll the third and any other mode the first.
        selectFontTypeView(when (ReaderSettings.getInstance().pageAnimMode) {
            PageAnimMode.SIMULATION -> p.rowFlipType2
            PageAnimMode.SCROLL -> p.rowFlipType3
            else -> p.rowFlipType1
        })
    }

    private fun selectFontTypeView(view: View) {
        val p = mBinding.readMenu.settingPanel
        val flips = listOf(p.rowFlipType1, p.rowFlipType2, p.rowFlipType3)
        selectOne(flips, flips.indexOf(view))
    }

    private fun highlightBackgroundButton(index: Int) {
        val p = mBinding.readMenu.settingPanel
        selectOne(listOf(p.styleFirst, p.styleSecond, p.styleThird), index)
    }

    private fun updateButtonBackground() {
        // Only views that are TextViews are recoloured: 666666 at night, 333333 by day.
        val color = ContextCompat.getColor(this, if (nightMode) R.color.pp_color_666666 else R.color.pp_color_333333)
        val p = mBinding.readMenu.settingPanel
        (settingOptions() + listOf(p.readFontMinus, p.readFontPlus, p.tvFontSize)).forEach { (it as? TextView)?.setTextColor(color) }
    }

    private fun updateSelectedBackground() {
        // Selected options get the night or day highlight colour, and all others become
        // transparent.
        val selected = ContextCompat.getColor(this, if (nightMode) R.color.pp_color_333333 else R.color.nb_read_bg_4)
        settingOptions().forEach { it.setBackgroundColor(if (it.isSelected) selected else Color.TRANSPARENT) }
    }

    companion object {

        /**
         * Stores and applies cover mode, then skips the controller back to currentChapterCid so
         * the new layout opens on the same chapter, and shows the page reader.
         */
        private fun onCoverClick(host: MemorialInsufficientAbsence, view: View?) {
             Logger.log("PageAnimMode: COVER")
             host.selectFontTypeView(host.mBinding.layoutReadSetting.rowFlipType1)
             ReaderSettings.getInstance().pageAnimMode = PageAnimMode.COVER
             host.chapterAdapter?.setPageAnimMode(PageAnimMode.COVER)
             host.chapterAdapter?.skipToChapter(host.currentChapterCid)
             host.toggleSettingsPanel(false)
             EventTracker.reportPageAnimMode(PageAnimMode.COVER.ordinal)
        }
        
        /**
         * Same steps as the cover handler with simulation mode, including the skip back to
         * currentChapterCid.
         */
        private fun onSimulationClick(host: MemorialInsufficientAbsence, view: View?) {
            Logger.log("PageAnimMode: SIMULATION")
            host.selectFontTypeView(host.mBinding.layoutReadSetting.rowFlipType2)
            ReaderSettings.getInstance().pageAnimMode = PageAnimMode.SIMULATION
            host.chapterAdapter?.setPageAnimMode(PageAnimMode.SIMULATION)
            host.chapterAdapter?.skipToChapter(host.currentChapterCid)
            host.toggleSettingsPanel(false)
            EventTracker.reportPageAnimMode(PageAnimMode.SIMULATION.ordinal)
        }
        
        /**
         * No skip is needed here: showing the scroll view through toggleSettingsPanel(true)
         * scrolls the list to currentChapterId.
         */
        private fun onScrollClick(host: MemorialInsufficientAbsence, view: View?) {
            Logger.log("PageAnimMode: SCROLL")
            host.selectFontTypeView(host.mBinding.layoutReadSetting.rowFlipType3)
            ReaderSettings.getInstance().pageAnimMode = PageAnimMode.SCROLL
            host.chapterAdapter?.setPageAnimMode(PageAnimMode.SCROLL)
            host.toggleSettingsPanel(true)
            EventTracker.reportPageAnimMode(PageAnimMode.SCROLL.ordinal)
        }
        
        /**
         * Selects the fifth background. Night mode is switched on through toggleNightMode (which
         * also stores it) only if it is off, then the night background is applied.
         */
        private fun onReadBgClick(host: MemorialInsufficientAbsence, view: View?) {
            host.mBinding.layoutReadSetting.rowBg1.isSelected = false
            host.mBinding.layoutReadSetting.rowBg2.isSelected = false
            host.mBinding.layoutReadSetting.rowBg3.isSelected = false
            host.mBinding.layoutReadSetting.rowBg4.isSelected = false
            host.mBinding.layoutReadSetting.rowBg5.isSelected = true
            
            host.chapterAdapter?.prepareSettingChange()
            if (!host.nightMode) {
                host.toggleNightMode()
            }
            host.applyThemeBackground(PageStyle.night())
            Logger.log(host.logTag, "changeReaderBg")
        }
        
        private fun onFontSizeDecreaseClick(host: MemorialInsufficientAbsence, view: View?) {
            // Steps down by 2 with a floor of 12: 14 becomes 12, and at 12 the tap does nothing
            // because 10 is below the floor.
            val fontSize = ReaderSettings.getInstance().textSize - 2
            if (fontSize >= 12) {
                host.mBinding.layoutReadSetting.tvFontSize.text = fontSize.toString()
                host.chapterAdapter?.prepareSettingChange()
                host.chapterAdapter?.setTextSize(fontSize)
                ReaderSettings.getInstance().setTextSize(fontSize)
                host.speaker?.refreshTheme()
                Logger.log(host.logTag, "changeFontSize--->decrease")
            }
        }
        
        private fun onFontSizeIncreaseClick(host: MemorialInsufficientAbsence, view: View?) {
            // Steps up by 2 with a ceiling of 28: 26 becomes 28, and at 28 the tap does nothing.
            val fontSize = ReaderSettings.getInstance().textSize + 2
            if (fontSize <= 28) {
                host.mBinding.layoutReadSetting.tvFontSize.text = fontSize.toString()
                host.chapterAdapter?.prepareSettingChange()
                host.chapterAdapter?.setTextSize(fontSize)
                ReaderSettings.getInstance().setTextSize(fontSize)
                host.speaker?.refreshTheme()
                Logger.log(host.logTag, "changeFontSize--->increase")
            }
        }
        
        /**
         * Each font handler prepares the controller, selects its button, applies the typeface,
         * stores the index (0 default, 1 and 2 from assets) and re-themes the scroll adapter.
         */
        private fun onFontDefaultClick(host: MemorialInsufficientAbsence, view: View?) {
            host.chapterAdapter?.prepareSettingChange()
            host.highlightBackgroundButton(0)
            host.chapterAdapter?.setTypeface(Typeface.DEFAULT)
            ReaderSettings.getInstance().setTextFont(0)
            host.speaker?.refreshTheme()
            Logger.log(host.logTag, "changeFontType")
        }
        
        private fun onFontType1Click(host: MemorialInsufficientAbsence, view: View?) {
            host.chapterAdapter?.prepareSettingChange()
            host.highlightBackgroundButton(1)
            host.chapterAdapter?.setTypeface(Typeface.createFromAsset(host.assets, "font/font_type_1.ttf"))
            ReaderSettings.getInstance().setTextFont(1)
            host.speaker?.refreshTheme()
            Logger.log(host.logTag, "changeFontType")
        }
        
        private fun onFontType2Click(host: MemorialInsufficientAbsence, view: View?) {
            host.chapterAdapter?.prepareSettingChange()
            host.highlightBackgroundButton(2)
            host.chapterAdapter?.setTypeface(Typeface.createFromAsset(host.assets, "font/font_type_2.ttf"))
            ReaderSettings.getInstance().setTextFont(2)
            host.speaker?.refreshTheme()
            Logger.log(host.logTag, "changeFontType")
        }
        
        /**
         * Each spacing handler applies and stores its ratio (1.0, 0.7 or 0.5), then
         * refreshBrightnessSelection reselects the matching option.
         */
        private fun onRowSpace1Click(host: MemorialInsufficientAbsence, view: View?) {
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setLineSpaceRatio(1.0f)
            ReaderSettings.getInstance().setLineSpace(1.0f)
            host.speaker?.refreshTheme()
            host.refreshBrightnessSelection()
            Logger.log(host.logTag, "changeRowSpace--->space")
        }
        
        private fun onRowSpace2Click(host: MemorialInsufficientAbsence, view: View?) {
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setLineSpaceRatio(0.7f)
            ReaderSettings.getInstance().setLineSpace(0.7f)
            host.speaker?.refreshTheme()
            host.refreshBrightnessSelection()
            Logger.log(host.logTag, "changeRowSpace--->space2")
        }
        
        private fun onRowSpace3Click(host: MemorialInsufficientAbsence, view: View?) {
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setLineSpaceRatio(0.5f)
            ReaderSettings.getInstance().setLineSpace(0.5f)
            host.speaker?.refreshTheme()
            host.refreshBrightnessSelection()
            Logger.log(host.logTag, "changeRowSpace--->space3")
        }
        
        /**
         * Flags the book as on the shelf before adding it, shows the success toast and hides the
         * add-bookshelf layout.
         */
        private fun onAddBookShelfClick(host: MemorialInsufficientAbsence, view: View?) {
            host.bookShelfAdded = true
            // This path uses UserManager's id and requires bookInfo to be non-null, while
            // addToBookShelf uses UserUtil.getUserId().
            BookShelf.getInstance().addBook(host.bookInfo!!, UserManager.getInstance().userId.toString())
            AppToast.show(host.getString(R.string.pp_add_success))
            host.mBinding.layoutAddBookshelf.visibility = View.GONE
        }
        
        private fun updateBookInfoLastRead(host: MemorialInsufficientAbsence) {
            // Only a book with an id that already has a stored record is updated: lastRead and
            // update_time are set to now, and isUpdate is set to 0.
            val bId = host.bookInfo?.book_id
            if (!bId.isNullOrEmpty()) {
                val bookInfo = BookInfo.querySingle(host.bookInfo?.book_id)
                if (bookInfo != null) {
                    bookInfo.lastRead = TimeUtils.getNowString()
                    bookInfo.userId = UserUtil.getUserId()
                    bookInfo.update_time = TimeUtils.getNowString()
                    bookInfo.isUpdate = 0
                    bookInfo.update()
                }
            }
        }

        /**
         * Request code that onActivityResult treats as the settings screen.
         */
        private const val REQUEST_CODE_SETTINGS: Int = 20
        private const val BOOK_FLAG_KEY: Int = 22
        private const val KEY_OPEN_FLAG = "open_flag"
        private const val DEFAULT_FLAG = 1
        private var bookMarkExtraKey = "book_mark"
        private var EXTRA_READ_RECORD = "read_record"
        private const val EXTRA_FROM_SHELF = "is_inner_open"
        private const val EXTRA_CHAPTER_ID = "chapter_id"
        private var EXTRA_ACTIVITY_ID = "activityId"
        private const val EXTRA_BOOK_ID = "book_id"
        private const val EXTRA_BOOK_INFO = "book_info"
        private const val EXTRA_DOWNLOAD_URL = "download_url"
        private var EXTRA_FROM_DEEPLINK = "is_from_deeplink"
        /**
         * Duration in milliseconds for the exit animations and the settings panel slide.
         */
        private const val ANIM_DURATION = 200

        @SensorsDataInstrumented
        private fun onPopupPrimaryClick(
            host: MemorialInsufficientAbsence, popupWindow: PopupWindow, view: View
        ) {
            // Opens the detail screen for this book_id and closes the pop menu.
            ProvePractical.start(host, host.bookInfo?.book_id)
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onPopupSecondaryClick(
            host: MemorialInsufficientAbsence, popupWindow: PopupWindow, view: View
        ) {
            // The first chapter gets book-level feedback (type 1), any other chapter gets chapter
            // feedback (type 2). Scroll mode sends the adapter's index as is, while page mode
            // sends currentChapterId and chapterIndex + 1.
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                if (host.speaker != null && (host.speaker?.currentChapterIndex ?: 0) == 0) {
                    SendFeedbackActivity.startFeedbackWithBook(
                        host, 1, host.bookInfo?.book_id
                    )
                } else {
                    SendFeedbackActivity.startFeedbackWithChapter(
                        host,
                        2,
                        host.bookInfo?.book_id,
                        host.speaker?.chapterList()?.get(host.speaker?.currentChapterIndex ?: 0)?.chapter_id,
                        host.speaker?.currentChapterIndex ?: 0
                    )
                }
            } else {
                if (host.chapterIndex == 0) {
                    SendFeedbackActivity.startFeedbackWithBook(
                        host, 1, host.bookInfo?.book_id
                    )
                } else {
                    SendFeedbackActivity.startFeedbackWithChapter(
                        host,
                        2,
                        host.bookInfo?.book_id,
                        host.currentChapterId,
                        host.chapterIndex + 1
                    )
                }
            }
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Each of the four day backgrounds selects its option, applies and stores its style and
         * turns night mode off, both stored and in the field. The field is cleared before
         * applyTheme so the option colours follow day mode.
         */
        @SensorsDataInstrumented
        private fun onBackgroundChoice1(host: MemorialInsufficientAbsence, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = true
            b.readMenu.settingPanel.bgSecond.isSelected = false
            b.readMenu.settingPanel.bgThird.isSelected = false
            b.readMenu.settingPanel.bgFourth.isSelected = false
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setPageStyle(PageStyle.white())
            ReaderSettings.getInstance().setReadBackground(PageStyle.white())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.white())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice2(host: MemorialInsufficientAbsence, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = false
            b.readMenu.settingPanel.bgSecond.isSelected = true
            b.readMenu.settingPanel.bgThird.isSelected = false
            b.readMenu.settingPanel.bgFourth.isSelected = false
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setPageStyle(PageStyle.green())
            ReaderSettings.getInstance().setReadBackground(PageStyle.green())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.green())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice3(host: MemorialInsufficientAbsence, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = false
            b.readMenu.settingPanel.bgSecond.isSelected = false
            b.readMenu.settingPanel.bgThird.isSelected = true
            b.readMenu.settingPanel.bgFourth.isSelected = false
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setPageStyle(PageStyle.beige())
            ReaderSettings.getInstance().setReadBackground(PageStyle.beige())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.beige())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice4(host: MemorialInsufficientAbsence, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = false
            b.readMenu.settingPanel.bgSecond.isSelected = false
            b.readMenu.settingPanel.bgThird.isSelected = false
            b.readMenu.settingPanel.bgFourth.isSelected = true
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.prepareSettingChange()
            host.chapterAdapter?.setPageStyle(PageStyle.pureWhite())
            ReaderSettings.getInstance().setReadBackground(PageStyle.pureWhite())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.pureWhite())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun resetWindowAlpha(host: MemorialInsufficientAbsence) {
            // Puts the window alpha back to fully opaque when the pop menu closes.
            val lp = host.window.attributes
            lp.alpha = 1f
            host.window.attributes = lp
        }
        /**
         * Extra key for the start chapter cid, read by init(), initBook and onNewIntent and
         * written by startWithChapter.
         */
        private val EXTRA_CHAPTER_CID = "com_book_id"
        private const val KEY_BOOK_ID = "key_book_id"
        private const val EXTRA_REFERER = "referer"
        /**
         * Public names for the extras, for callers that build their own intents.
         */
        const val keyBookInfo = EXTRA_BOOK_INFO
        const val keyOpenFlag = KEY_OPEN_FLAG

        @JvmStatic
        fun getKeyFromShelf() = EXTRA_FROM_SHELF

        /**
         * The flag becomes freeChapterEnabled in the new reader. A null context or book starts
         * nothing.
         */
        fun startWithOpenFlag(context: Context?, bookInfo: BookInfo?, flag: Boolean) {
            if (context == null || bookInfo == null) return
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(KEY_OPEN_FLAG, flag)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        /**
         * Unlike startWithBookId this sets the KEY_BOOK_ID extra instead of EXTRA_FROM_SHELF, so
         * the reader does not treat the launch as a shelf open.
         */
        @JvmStatic
        fun startWithKeyBookId(context: Context?, book_id: String) {
            if (context == null || book_id.isEmpty()) return
            val info = BookInfo()
            info.book_id = book_id
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, info)
            intent.putExtra(KEY_BOOK_ID, true)
            context.startActivity(intent)
        }

        /**
         * A shelf open that also carries a referer extra.
         */
        fun startWithReferer(context: Context?, bookInfo: BookInfo?, referer: String?) {
            if (context == null || bookInfo == null) return
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            intent.putExtra(EXTRA_REFERER, referer)
            context.startActivity(intent)
        }

        /**
         * Only book_id is set; the title and other fields come later from the book detail or the
         * catalog.
         */
        @JvmStatic
        fun startWithBookId(context: Context?, book_id: String) {
            if (context == null || book_id.isEmpty()) return
            val info = BookInfo()
            info.book_id = book_id
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, info)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        /**
         * Copies the id, com_book_id (when non-empty), title and cover from the store bean. A
         * missing bean, context or book id starts nothing.
         */
        @JvmStatic
        fun startWithBean(context: Context?, bean: BookStore.DataBean?) {
            if (bean == null) return
            val bookId = bean.book_id
            if (context == null || bookId.isNullOrEmpty()) return
            val info = BookInfo()
            info.book_id = bookId
            if (!bean.com_book_id.isNullOrEmpty()) {
                info.com_book_id = bean.com_book_id
            }
            info.title = bean.title
            info.cover = bean.cover
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, info)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        // The chapter id is sent under EXTRA_CHAPTER_CID. An empty chapter id starts nothing.
        fun startWithChapter(context: Context?, bookInfo: BookInfo?, chapterId: String, downloadUrl: String?) {
            // The chapter becomes pendingChapterCid in init(), and onChaptersLoaded jumps to it
            // once the catalog arrives.
            if (context == null || bookInfo == null || TextUtils.isEmpty(chapterId)) return
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(EXTRA_CHAPTER_CID, chapterId)
            // EXTRA_DOWNLOAD_URL is added only for a non-empty url.
            if (!TextUtils.isEmpty(downloadUrl)) {
                intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl)
            }
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }

        /**
         * Plain shelf open with the given BookInfo.
         */
        @JvmStatic
        fun startWithBook(context: Context?, bookInfo: BookInfo?) {
            if (context == null || bookInfo == null) return
            val intent = Intent(context, MemorialInsufficientAbsence::class.java)
            intent.putExtra(EXTRA_BOOK_INFO, bookInfo)
            intent.putExtra(EXTRA_FROM_SHELF, true)
            context.startActivity(intent)
        }
    }
}
