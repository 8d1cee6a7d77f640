package com.jalriza.paintComment.extinction

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.WorkManager
import com.baidu.baselibrary.util.AdUtils
import com.baidu.baselibrary.util.AppStateUtils
import com.baidu.baselibrary.util.EventBusUtils as EventHelper
import com.baidu.baselibrary.util.KeyUtils
import com.baidu.baselibrary.util.NetworkUtils
import com.tencent.common.util.PreferencesUtil as PrefUtils
import com.baidu.baselibrary.util.ToastUtils2
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.BaseActivity
import com.jalriza.circuitPreparePersonnelPraise.normalElectricalSacred.Speaker2
import com.jalriza.exitCarpenterUniversalActual.legal.ReadPresenter
import com.jalriza.reliefCaptive.Physics
import com.jalriza.romanfic.R
import com.jalriza.romanfic.shucheng.CatalogFragment
import com.jalriza.servantVesselSciencePurpose.recoveryPlantationDemand.DownloadDialog
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.BookMark
import com.github.bean.enumclz.PageAnimMode
import account.AccountManager
import event.EventMessage as BusMessage
import chapter.ChapterListener
import chapter.ChapterManager
import contract.ReadView
import app.core.DialogHelper
import download.DownloadManager
import event.ChapterContentEvent
import event.LoginHintEvent
import event.PendingOrderEvent
import event.ReaderExitEvent
import event.RechargeEvent
import event.RewardCoinEvent
import log.Logger
import org.greenrobot.eventbus.ThreadMode
import page.PageController
import app.reader.ReadTimeUploader
import app.reader.settings.ReaderSettings
import com.baidu.baselibrary.util.StatusBarUtil as StatusBarUtils
import tracker.ReaderTracker

class ReadActivity : BaseActivity(), ReadView,
    View.OnClickListener, ChapterListener {

    private var read_dl_slide:DrawerLayout?=null
    private var chapterAdapter : PageController ?= null




    private var errorType = 0


    private var chapterIndex :Int= 0
    private var lastChapterIndex :Int = 0
    private var chapterIndex2 :Int= 0
    private var minChapterCount :Int= 0
    private var nightMode :Boolean= false
    private var freeChapterEnabled :Boolean= false
    private var openedFromShelf :Boolean= false
    private lateinit var binding: ActivityReadBinding
    private var bookInfo: BookInfo? = null
    private val logTag: String
    private var chapterLoader = ReadPresenter()
    private var bookIdToDownload: String = ""
    private var readStartTimes: MutableMap<Int, Long> = HashMap()
    private val networkReceiver: BroadcastReceiver

    private val hostActivity = this


    // Mark for load chapter complete
    private var contentLoaded = false

    private var showAdFlag = false
    private var speaker: Speaker2?=null

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.empty_view -> {
                // When there is no network, the reader shows a hint and opens the menu instead of
                // retrying. The error type is left unchanged, so the next tap takes the same path
                // again.
                if (!NetworkUtils.isConnected(this)) {
                    Logger.log("READ, click empty_view-->net available.")

                    ToastUtils2.show(getString(R.string.net_connect_tip))
                    toggleMenu2(true)
                    return
                }
                // The recovery action depends on the error type. Type 0 reloads everything, 1
                // reloads only the current chapter, 3 requests the free chapters again, and 4
                // closes the reader. Any other value does nothing, and the empty view stays
                // visible.
                when (errorType) {
                    0 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 0, initReaderAsync")
                        showLoading(true)
                        loadData()
                        binding.emptyView.visibility = View.GONE
                        if (freeChapterEnabled) {
                            toggleMenu2(true)
                        }
                    }
                    1 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 1, requestNetErrorChapter")
                        reloadCurrentChapter()
                        binding.emptyView.visibility = View.GONE
                    }
                    3 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 3, getFreeChapters")
                        showLoading(true)
                        // The second argument is the inverse of the free-chapter flag.
                        chapterLoader.getFreeChapters(bookInfo?.book_id,!freeChapterEnabled)
                        binding.emptyView.visibility = View.GONE
                    }
                    4 -> {
                        Logger.log("READ, click empty_view-->mErrorType: 4, finish")
                        finish()
                    }
                }
            }
            R.id.read_btn_download ->
                if (bookInfo != null && bookIdToDownload.isNotEmpty()) {
                    DownloadDialog.show(hostActivity, true,
                        bookInfo?.com_book_id ?: bookInfo?.book_id, bookIdToDownload, bookInfo?.title,
                        chapterIndex2
                    )
                }

            R.id.read_tv_category -> {
                Logger.log(logTag, "click catalog.")

                // The menu is hidden before the drawer opens. The drawer stays locked closed from
                // onCreate, so it opens only through this call and can't be swiped open.
                toggleMenu2(false)

                read_dl_slide?.openDrawer(Gravity.START)

                val bundle = Bundle().apply {
                    putParcelable("book_info", bookInfo)
                    putBoolean("show_lock", true)
                    putBoolean("in_read", true)
                    putInt("totalCount",minChapterCount)
                    // bookInfo is dereferenced without a null check here. The last-update entry is
                    // added only when its text is non-empty.
                    if(!TextUtils.isEmpty(bookInfo!!.latestChapterTip)) {
                        putString("last_update", bookInfo!!.latestChapterTip)
                    }
                }

                // The catalog fragment replaces whatever was previously in the pager container.
                // Each tap builds a new fragment from the current bookInfo and chapter count.
                val fragment: CatalogFragment = CatalogFragment.newInstance(bundle)
                (supportFragmentManager.beginTransaction())
                    .replace(R.id.chapter_view_pager, fragment)
                    .commit()

            }

            R.id.read_tv_night_mode -> {
                toggleNightMode()
                refreshThemeSelection()
            }
            R.id.iv_more ->{
                showPopMenu(binding.ivMore)
            }

            R.id.read_tv_setting -> {
                binding.readMenu.settingPanel.brightnessBar.setProgress(ReaderSettings.getInstance().brightness)
                binding.readMenu.settingPanel.brightnessSlider.setProgress(ReaderSettings.getInstance().brightness)
                binding.readMenu.settingPanel.textSizeText.setText(ReaderSettings.getInstance().textSize.toString())
                applyTheme(nightMode)
                // The setting panel toggles: it slides in when hidden and slides out when shown.
                // Its brightness and text-size controls are filled from the current settings
                // first.
                animateBottomPanel(binding.readMenu.settingPanel.root.visibility == View.GONE)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setup(this)
        // The cutout mode is only available from API 28. It lets the page draw into the display
        // cutout area along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        StatusBarUtils.setColor(this, 0, 0)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_read)
        releaseCaches()
        showAdFlag = AdUtils.shouldShowAd()
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        // The presenter is attached to this view before it starts observing the lifecycle. This
        // way its lifecycle callbacks always have a view to report to.
        chapterLoader.attachView(this)
        lifecycle.addObserver(chapterLoader)
        read_dl_slide = findViewById(R.id.read_dl_slide)
        read_dl_slide?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        read_dl_slide?.isFocusableInTouchMode = true
        // This flag controls whether the first loaded chapter is reported to the account.
        openedFromShelf = intent.getBooleanExtra(KEY_BOOK_ID, false)
        if (openedFromShelf) {
            PrefUtils.putBoolean("uploadAlog", true)
        }
        PrefUtils.putBoolean("isReading", true)
        init()
        // Under automated monkey testing, the activity is finished right after init. The remaining
        // setup below still runs.
        if (ActivityManager.isUserAMonkey()) {
            Logger.log("READ, isUserAMonkey-->finish")
            finish()
        }
        if (bookInfo != null) {
            binding.tvTitle.text = bookInfo!!.title
        }
        initReadProgress()
        ReadTimeUploader.getInstance().startTimer()
        Physics.refreshSession()
        enqueueUserIdWork()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetRewardCoinSuccess(refreshCoinEvent: RewardCoinEvent) {
        if (!refreshCoinEvent.isHandled()) {
            // In scroll mode the speaker reloads the content itself. In the other modes, the
            // chapter at chapterIndex is requested again.
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                speaker?.reloadAfterReward()
            } else {
                requestNextChapter2(chapterIndex)
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeSuccess(event: RechargeEvent) {
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {

            speaker?.reloadAfterRecharge()
            binding.viewPending.getPendingOrder()
        } else {
            requestNextChapter2(chapterIndex)
        }
    }

    /**
     * 统一外部事件处理方法
     */
    @org.greenrobot.eventbus.Subscribe(priority = 8, threadMode = ThreadMode.POSTING)
    @Keep
    fun onEvent(message: BusMessage<Any>?) {
        if (message != null) {
            when (message.type) {
                1 -> {
                    val cancelable = message.data
                    // Read time is reported only when the payload is exactly true. A false value,
                    // a null, or a payload that is not a Boolean is ignored.
                    if (cancelable is Boolean && cancelable) {
                        reportReadTime(false)
                    }
                }
                10 -> {
                    // This cast throws if a type-10 message carries anything other than a Boolean.
                    nightMode = message.data as Boolean
                    applyTheme(nightMode)
                }
                13 -> {
                    chapterAdapter?.refreshPage()
                    val args = message.data
                    if (args is String) {
                        val text = args as String
                    }
                }
                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("READ, onDestroy()")
        PrefUtils.putBoolean("isReading", false)
        AppStateUtils.setState("")
        // Message type 16 is posted only when free-chapter mode is not enabled.
        if (!freeChapterEnabled) {
            EventHelper.post(BusMessage<Any>(16))
        }
        // The listener is detached before the controller is released, so no callback can reach
        // this activity while it is being torn down.
        chapterAdapter?.setListener(null)
        unregisterReceiver(networkReceiver)
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        // All pending messages on the handler are removed, so nothing scheduled can run against
        // views that have already been destroyed.
        handler.removeCallbacksAndMessages(null)
        chapterAdapter?.release()
        chapterAdapter = null
        WorkManager.getInstance().pruneWork()
        WorkManager.getInstance().cancelAllWorkByTag("snackbar_upload")
        EventHelper.post(ReaderExitEvent())
        ReaderTracker.release()
        ReadTimeUploader.getInstance().stopTimer()
        ReadTimeUploader.getInstance().uploadInBackground()
        DownloadManager.getInstance().cancelAll()
        // This activity is removed as a chapter listener under the same book id it was read with.
        // If bookInfo is null at this point, a null id is passed.
        ChapterManager.getInstance().removeListener(bookInfo?.book_id,this)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.log(
            logTag,
            "onKeyDown (" + KeyEvent.keyCodeToString(keyCode) + ", " + KeyUtils.actionToString(
                event.action
            ) + ")"
        )
        // Volume keys turn pages only when the setting is on and a page controller exists. Key
        // code 24 turns back, 25 turns forward, and the controller's result decides whether the
        // key is consumed. All other keys, and the case where the setting is off, fall through to
        // the default handling.
        if (ReaderSettings.getInstance().isVolumeTurnPage && chapterAdapter!=null) {
            if(keyCode == 24){
                return  chapterAdapter!!.turnPageUp()
            }else if(keyCode == 25){
                return  chapterAdapter!!.turnPageDown()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("WrongConstant")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        releaseCaches()
        // Request jump to bookMark
        val bookMark = intent.getParcelableExtra<BookMark>(bookMarkExtraKey)
        if (bookMark != null) {
            chapterAdapter?.jumpToBookMark(bookMark)
        }
        val chapterId = intent.getStringExtra(EXTRA_COM_BOOK_ID)
        val nBookInfo = intent.getParcelableExtra<BookInfo>(EXTRA_BOOK_INFO)
        if (nBookInfo != null) {
            // If the same book is re-opened, its info is refreshed in place and the reader state
            // is kept. A different book replaces the intent and recreates the activity, so the new
            // book goes through onCreate from scratch.
            if (bookInfo != null) {
                if (TextUtils.equals(bookInfo!!.book_id, nBookInfo.book_id)) {
                    updateBookInfo(nBookInfo)
                } else {
                    setIntent(intent)
                    recreate()
                }
            } else {
                updateBookInfo(nBookInfo)
            }
        }
        Logger.log("READ, onNewIntent(), resetBookId: " + bookInfo?.book_id + ", chapterId: " + chapterId)
        // The chapter jump goes to whichever reader is active for the current page mode. Scroll
        // mode uses the speaker, and every other mode uses the page controller.
        if (!TextUtils.isEmpty(chapterId)) {
            if (ReaderSettings.getInstance().pageAnimMode != PageAnimMode.SCROLL) {
                chapterAdapter?.jumpToChapter(chapterId)
            } else {
                speaker?.jumpToChapter(chapterId)
            }
        }
        read_dl_slide?.closeDrawer(Gravity.START)
    }

    override fun onPause() {
        super.onPause()
        Logger.log("READ, onPause()")

        if (ReaderSettings.getInstance().pageAnimMode != PageAnimMode.SCROLL) {
            // Non-scroll mode pauses through the page controller, and scroll mode pauses through
            // the speaker. The wake lock is released in both cases and taken again in onResume.
            chapterAdapter?.setPaused(false)
        } else {
            speaker?.onReaderPause(bookInfo,false)
        }
        releaseWakeLock()


    }
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadContent(readContentEvent: ChapterContentEvent) {
        // Reading is reported at most once per activity instance. The first loaded content event
        // sets contentLoaded, and every later chapter load skips the report even when it carries a
        // different chapter.
        if (readContentEvent.loaded && !contentLoaded) {
            contentLoaded = true
            if (openedFromShelf) {
                var chapterId = bookInfo?.com_book_id
                // The chapter's com_book_id is preferred when the event carries a non-empty one.
                // Otherwise the book's own com_book_id is reported, and that value may itself be
                // null.
                if (readContentEvent.chapter != null) {
                    if (!readContentEvent.chapter.getCom_book_id().isNullOrEmpty()) {
                        chapterId = readContentEvent.chapter.getCom_book_id()
                    }
                }
                AccountManager.getInstance().reportReading(chapterId)
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadLoginHintContent(event: LoginHintEvent) {
        if (event.isPay()) {
            Physics.setSourcePage("read_pay_page")
            DialogHelper.showPayLoginHint(this)
            Physics.trackEvent("reader", "60001", "", "login_warn_window")
        } else {
            Physics.setSourcePage("read_consumption_page")
            DialogHelper.showConsumptionLoginHint(this)
            Physics.trackEvent("reader", "70001", "", "login_warn_window")
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowPendingOrder(event: PendingOrderEvent) {
        val isPend = event.isShowPending()
        // A pending order takes priority. Otherwise type 1 shows the order tip, and anything else
        // hides the pending view.
        if (isPend) {
            binding.viewPending.getPendingOrder()
        } else if (event.getType() == 1) {
            binding.viewPending.showOrderTip()
        } else {
            binding.viewPending.setVisible(false)
        }
    }

    override fun onRestart() {
        super.onRestart()
        Logger.log("READ, onRestart()")
        speaker?.onActivityRestart()

        // Timing for the last chapter restarts from the moment the activity comes back. This keeps
        // time spent while stopped out of that chapter's read time.
        readStartTimes.put(lastChapterIndex, System.currentTimeMillis())
        resumeReading()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val position = savedInstanceState.getInt("currentReadPosition")
        // The save path writes 0 when the speaker or page controller is absent, so only a positive
        // position is treated as a real saved place. Restoring 0 would otherwise overwrite a
        // position that the reader loads itself.
        if (position > 0) {
            speaker?.setReadPosition(position)
            chapterAdapter?.savedPosition = position
            Logger.log(logTag, "onRestoreInstanceState: $position")
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log("READ, onResume()")
        acquireWakeLock()
        setupImmersionBar()
        Physics.refreshSession()
    }

    override fun onSaveInstanceState(outState: Bundle) {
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
        // Both branches fill the same key before the state is handed to super. A reader that is
        // missing makes them write 0, and onRestoreInstanceState ignores any value that is not
        // above 0.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        Logger.log("READ, onStart()")
    }

    // ---------------------------------------------------------------------------------------------
    companion object {
        private val EXTRA_COM_BOOK_ID: String
        private val EXTRA_BOOK_INFO: String
        private var KEY_BOOK_ID: String
        private var bookMarkExtraKey: String

    }
}
