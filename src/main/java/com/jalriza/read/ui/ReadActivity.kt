package com.jalriza.read.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.drawerlayout.widget.DrawerLayout
import brightness.BrightnessUtils
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.BaseActivity
import com.jalriza.feedback.ui.FeedbackActivity
import com.jalriza.read.loader.ChapterLoader
import com.jalriza.read.speaker.ReadSpeaker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.book.detail.BookDetailActivity
import com.jalriza.romanfic.shucheng.RecommendBookDialog
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import listener.ChapterListener
import log.Logger
import page.PageController
import reader.ReadView
import record.ReadRecorder
import app.reader.settings.ReaderSettings
import style.PageStyle

class ReadActivity : BaseActivity(),
    ReadView, View.OnClickListener, ChapterListener {
    private var lastChapterIndex = 0

    private var speaker: ReadSpeaker? = null

    private var errorType = 0

    private var loading = false
    private var comBookId: String? = null
    private var chapterIndex2 = 0
    private var bookInfo: BookInfo? = null

    private var minChapterCount = 0

    private var autoBuy = false

    private var freeChapterEnabled = false

    private var chapterIndex = 0

    private var loadBookDetail = false

    private var readRecorder: ReadRecorder? = null

    private var pageIndex = 0
    private var openedFromShelf = false
    private var pendingPageIndex = 0
    /**
     * Uris for the system brightness settings.
     */
    private val brightnessModeUri = Settings.System.getUriFor("screen_brightness_mode")
    private val brightnessUri = Settings.System.getUriFor("screen_brightness")
    private val autoBrightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj")
    private var pendingChapterUrl: String? = null
    private var isLoading = false
    private var nightMode = false
    private var bookShelfAdded = false
    private var touchY = 0f
    private var contentLoaded = false
    private var pendingBookId: String? = ""
    private var isRecordChecked = true
    private lateinit var mBinding: ActivityReadBinding
    private var chapterAdapter: PageController? = null
    private var topEnterAnim: Animation? = null
    private var topExitAnim: Animation? = null
    private var bottomEnterAnim: Animation? = null
    private var bottomExitAnim: Animation? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var drawerLayout: DrawerLayout? = null
    private var chapterLoader = ChapterLoader()
    private var currentChapterId: String? = ""
    private var bookName: String? = ""
    /**
     * Maps a chapter index to the time its reading started.
     */
    private var readStartTimes: MutableMap<Int, Long> = mutableMapOf()
    private val logTag = "READ"
    private var showAdFlag = true

    // Keeps the page's battery level and clock up to date.
    private val batteryTimeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Hands the broadcast to the push tracking helper before the reader handles it.
                PushAutoTrackHelper.onBroadcastReceiver(
                    this, context, intent
                )
                // Battery broadcasts carry the charge in the "level" extra; a missing extra shows
                // as 0. Time ticks arrive once a minute and only refresh the clock.
                if (intent.action == Intent.ACTION_BATTERY_CHANGED) {
                    val level = intent.getIntExtra("level", 0)
                    chapterAdapter?.updateBattery(level)
                } else if (intent.action == Intent.ACTION_TIME_TICK) {
                    chapterAdapter?.updateTime()
                }
            }
        }
    /**
     * A named reference to the activity, used inside anonymous listeners where this points to the
     * listener.
     */
    val self: ReadActivity = this

    private fun loadAnimations() {
        // The animations are loaded once; topEnterAnim doubles as the loaded flag, so later calls
        // return early.
        if (topEnterAnim != null) return
        topEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in)
        topExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out)
        bottomEnterAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in)
        bottomExitAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out)
        // Only the exit animations get ANIM_DURATION (200 ms); the enter animations keep the
        // durations from their resources.
        topExitAnim?.setDuration(ANIM_DURATION.toLong())
        bottomExitAnim?.setDuration(ANIM_DURATION.toLong())
    }

    private fun bindListeners() {
        val host = this
        val b = mBinding
        b.readMenu.settingPanel.root.setOnClickListener { trackClick(it) }
        b.readMenu.settingPanel.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Any change, including one set from code, applies the brightness to the window and
            // stores it, and switches off automatic brightness.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                BrightnessUtils.setBrightness(self, seekBar.progress)
                ReaderSettings.getInstance().brightness = seekBar.progress
                ReaderSettings.getInstance().isBrightnessAuto = false
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        // The second brightness bar has the same effect as the first, so either one writes the
        // same stored brightness.
        b.readMenu.settingPanel.brightnessSeekBarAlt.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                BrightnessUtils.setBrightness(self, seekBar.progress)
                ReaderSettings.getInstance().brightness = seekBar.progress
                ReaderSettings.getInstance().isBrightnessAuto = false
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            @SensorsDataInstrumented
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        b.readMenu.settingPanel.brightnessFirst.setOnClickListener({ onSetting9(host, it) })
        b.readMenu.settingPanel.brightnessSecond.setOnClickListener({ onSetting10(host, it) })
        // Each refresh call runs after its group's listeners are set, so the buttons show the
        // saved choice when the panel first opens.
        refreshBrightnessSelection()
        b.readMenu.settingPanel.styleFirst.setOnClickListener({ onSetting11(host, it) })
        b.readMenu.settingPanel.styleSecond.setOnClickListener({ onSetting12(host, it) })
        b.readMenu.settingPanel.styleThird.setOnClickListener({ onSetting13(host, it) })
        refreshBackgroundSelection()
        b.readMenu.settingPanel.themeFirst.setOnClickListener({ onSetting14(host, it) })
        b.readMenu.settingPanel.themeSecond.setOnClickListener({ onSetting15(host, it) })
        b.readMenu.settingPanel.themeThird.setOnClickListener({ onSetting16(host, it) })
        refreshThemeSelection()
        b.readMenu.settingPanel.bgFirst.setOnClickListener({ onBackgroundChoice1(host, it) })
        b.readMenu.settingPanel.bgSecond.setOnClickListener({ onBackgroundChoice2(host, it) })
        b.readMenu.settingPanel.bgThird.setOnClickListener({ onBackgroundChoice3(host, it) })
        b.readMenu.settingPanel.bgFourth.setOnClickListener({ onBackgroundChoice4(host, it) })
        b.readMenu.settingPanel.bgFifth.setOnClickListener({ onSetting5(host, it) })
        updatePageAnimSelection()
        b.readMenu.settingPanel.pageAnimFirst.setOnClickListener({ onSetting6(host, it) })
        b.readMenu.settingPanel.pageAnimSecond.setOnClickListener({ onSetting7(host, it) })
        b.readMenu.settingPanel.pageAnimThird.setOnClickListener({ onSetting8(host, it) })
    }

    @SuppressLint("ResourceType")
    private fun setupStatusBar() {
        // Transparent, full-screen bars with dark status icons; the navigation bar is given a
        // fixed white color resource.
        ImmersionBar.with(this).reset().transparentBar().fullScreen(true).statusBarDarkFont(true)
            .autoDarkModeEnable(true).navigationBarColor(R.color.pp_color_FFFFFF).init()
    }

    private fun showRecommendBookFragment() {
        // Without a book id there is nothing to recommend against, so the activity is closed.
        if (bookInfo?.book_id == null || bookInfo?.book_id!!.isEmpty()) {
            Logger.log("READ, showRecommendBookFragment->book_id is empty->finish")
            finish()
        }
        val recommendBookFragment =
            RecommendBookDialog.newInstance(bookInfo?.book_id ?: "")
        if (recommendBookFragment.isAdded) {
            recommendBookFragment.dismiss()
        }
        // Shown under the tag "exitReadRecommendBook".
        recommendBookFragment.showDialog(this, "exitReadRecommendBook")
    }

    /**
     * The click handlers live here as static functions that take the activity as host, so they
     * reach its private state through that parameter.
     */
    companion object Helpers {
        private const val DEFAULT_FLAG = 1
        private var bookMarkExtraKey = "book_mark"
        private var EXTRA_READ_RECORD = "read_record"
        private var EXTRA_FROM_SHELF = "is_inner_open"
        private const val EXTRA_CHAPTER_ID = "chapter_id"
        private var EXTRA_ACTIVITY_ID = "activityId"
        private const val EXTRA_BOOK_ID = "book_id"
        private const val EXTRA_BOOK_INFO = "book_info"
        private const val EXTRA_SOURCE = "download_url"
        private var EXTRA_FROM_DEEPLINK = "is_from_deeplink"
        private const val ANIM_DURATION = 200

        @SensorsDataInstrumented
        private fun onPopupPrimaryClick(
            host: ReadActivity, popupWindow: PopupWindow, view: View
        ) {
            // Opens the detail page for the current book and then closes the popup.
            BookDetailActivity.start(host, host.bookInfo?.book_id)
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onPopupSecondaryClick(
            host: ReadActivity, popupWindow: PopupWindow, view: View
        ) {
            // In scroll mode the speaker tracks the visible chapter, so the feedback target is
            // read from it; other page modes use chapterIndex and currentChapterId kept by this
            // activity.
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                // Index 0 means the first chapter, which is reported as book-level feedback (type
                // 1) rather than chapter feedback (type 2). A null speaker never takes this branch
                // and falls through to the chapter form.
                if (host.speaker != null && (host.speaker?.currentChapterIndex() ?: 0) == 0) {
                    FeedbackActivity.startFeedbackWithBook(
                        host.self, 1, host.bookInfo?.book_id
                    )
                } else {
                    FeedbackActivity.startFeedbackWithChapter(
                        host.self,
                        2,
                        host.bookInfo?.book_id,
                        host.speaker?.chapterList()?.get(host.speaker?.currentChapterIndex() ?: 0)?.chapter_id,
                        host.speaker?.currentChapterIndex() ?: 0
                    )
                }
            } else {
                // The first chapter is reported against the whole book, matching the scroll-mode
                // rule above.
                if (host.chapterIndex == 0) {
                    FeedbackActivity.startFeedbackWithBook(
                        host.self, 1, host.bookInfo?.book_id
                    )
                } else {
                    // Outside scroll mode the chapter position comes from the activity's own
                    // index, and the number sent is one-based: chapterIndex 4 is reported as 5,
                    // while the scroll branch above passes the speaker's index unchanged.
                    FeedbackActivity.startFeedbackWithChapter(
                        host.self,
                        2,
                        host.bookInfo?.book_id,
                        host.currentChapterId,
                        host.chapterIndex + 1
                    )
                }
            }
            // The popup is dismissed after the feedback screen is started, in either branch.
            popupWindow.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice1(host: ReadActivity, view: View) {
            val b = host.mBinding
            // Exactly one of the five background buttons is selected at a time; each handler sets
            // its own and clears the other four.
            b.readMenu.settingPanel.bgFirst.isSelected = true
            b.readMenu.settingPanel.bgSecond.isSelected = false
            b.readMenu.settingPanel.bgThird.isSelected = false
            b.readMenu.settingPanel.bgFourth.isSelected = false
            b.readMenu.settingPanel.bgFifth.isSelected = false
            // beforeStyleChange is called before the new style is set, so the controller sees the
            // old style first; the same order is kept in every background handler.
            host.chapterAdapter?.beforeStyleChange()
            host.chapterAdapter?.setPageStyle(PageStyle.firstBgStyle())
            // Picking a day background always leaves night mode, both in the stored settings and
            // in the local flag, so the two stay in step.
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            // applyTheme runs before applyThemeBackground so the chosen background is applied
            // after the day theme.
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.firstBgStyle())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice2(host: ReadActivity, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = false
            b.readMenu.settingPanel.bgSecond.isSelected = true
            b.readMenu.settingPanel.bgThird.isSelected = false
            b.readMenu.settingPanel.bgFourth.isSelected = false
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.beforeStyleChange()
            host.chapterAdapter?.setPageStyle(PageStyle.secondBgStyle())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.secondBgStyle())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice3(host: ReadActivity, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = false
            b.readMenu.settingPanel.bgSecond.isSelected = false
            b.readMenu.settingPanel.bgThird.isSelected = true
            b.readMenu.settingPanel.bgFourth.isSelected = false
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.beforeStyleChange()
            host.chapterAdapter?.setPageStyle(PageStyle.thirdBgStyle())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.thirdBgStyle())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        private fun onBackgroundChoice4(host: ReadActivity, view: View) {
            val b = host.mBinding
            b.readMenu.settingPanel.bgFirst.isSelected = false
            b.readMenu.settingPanel.bgSecond.isSelected = false
            b.readMenu.settingPanel.bgThird.isSelected = false
            b.readMenu.settingPanel.bgFourth.isSelected = true
            b.readMenu.settingPanel.bgFifth.isSelected = false
            host.chapterAdapter?.beforeStyleChange()
            host.chapterAdapter?.setPageStyle(PageStyle.fourthBgStyle())
            ReaderSettings.getInstance().setNightMode(false)
            host.nightMode = false
            host.applyTheme(false)
            host.applyThemeBackground(PageStyle.fourthBgStyle())
            Logger.log(host.logTag, "changeReaderBg")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun resetWindowAlpha(host: ReadActivity) {
            val lp = host.window.attributes
            // Restores full window opacity, setting alpha back to 1 after it was dimmed.
            lp.alpha = 1f
            // The attributes must be assigned back to the window for the change to take effect.
            host.window.attributes = lp
        }
    }
}
