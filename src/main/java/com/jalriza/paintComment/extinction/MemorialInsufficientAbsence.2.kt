package com.jalriza.paintComment.extinction

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.net.Uri
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.Animation
import bookshelf.BookShelf
import com.github.bean.database.table.ReadHistory as BookRecordResult
import com.baidu.baselibrary.util.WifiUtils
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.MerchantOccasionMessengerLecture
import com.jalriza.circuitPreparePersonnelPraise.normalElectricalSacred.Speaker2
import com.jalriza.exitCarpenterUniversalActual.legal.InstallationEntertainPrison
import com.jalriza.paintComment.extinction.despite2.RelationPortraitJustify
import com.jalriza.reliefCaptive.Physics
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.ReadTimeRecord
import com.github.bean.enumclz.PageAnimMode
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.ConvertUtils
import app.core.LogUploader
import helper.BannerIndexHelper
import f1.ReadRecorder
import f1.ReadTimeReporter
import log.Logger
import r1.PageController
import ta.MathUtils
import v0.ScreenHelper
import app.reader.settings.ReaderSettings
import w2.ReadView
import x0.ChapterListener

// Part of the reader activity's class: the reading-time report, chapter requests,
// book binding, window insets, bottom panel animation, and the new-user guide.
// Used here, declared in other parts:
//   private fun openBook()
//   fun updateNightModeIcon()
//   fun onBookListLoaded(list: List<BookInfo>)
//   fun onChapterListLoaded(list: List<BookChapter>)
//   fun finish()
//   protected fun isBookInfoReady(): Boolean
class MemorialInsufficientAbsence : MerchantOccasionMessengerLecture(), ReadView, View.OnClickListener, ChapterListener {

    private var subscribeSelected: Boolean = false


    private var wakeLock: PowerManager.WakeLock? = null
    private  var chapterPosition = 0
    private var lastReadStartPosition = 0
    private var requestChapterPlay: Speaker2? = null
    private var pageCount = 0
    private var commonBookStatus = 0
    private lateinit var mTAG: String
    private var mWebSource: String = ""
    private var readRecorder: ReadRecorder? = null
    private var isBookShelf: Boolean = false
    private var night = false
    private lateinit var mBinding: ActivityReadBinding
    private var pageController: PageController? = null// 页面管理器
    private var mAnimation: Animation? = null
    private var bookInfo: BookInfo? = null

    private lateinit var fristUri: Uri
    private lateinit var readbgUri: Uri
    private lateinit var autobrightUri: Uri
    private var bookPrevChapterListLoader: InstallationEntertainPrison? = null
    private var readStartTimes: MutableMap<Int, Long> = mutableMapOf()

    /**
     * Report the reading time and read article times.
     */
    private fun reportReadTime(isReportCurrentChapter: Boolean) {
        // Reporting the current chapter uses chapterPosition; otherwise the chapter the last
        // reading span started on is reported, which is also the key saveReadTime looks up.
        val reportChapterPosition: Int = if (isReportCurrentChapter) {
            chapterPosition
        } else {
            lastReadStartPosition
        }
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
        // A chapter with no recorded start, or a start of 0, has nothing to measure; the read
        // position above is still recorded for the current chapter before this check.
        if (startReadTime == null || startReadTime == 0L) {
            return
        }
        // Spans under 10 seconds (10000 ms) are not reported, so quick page flips through a
        // chapter never count as reading time.
        if (System.currentTimeMillis() - startReadTime < 10000) {
            return
        }
        if (bookInfo == null || bookInfo?.book_id == null) {
            return
        }
        // Scroll mode and an empty chapter list both end the report here, so the index lookups
        // below only run in paged mode with a loaded list.
        if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL ||
            pageController?.chapters.isNullOrEmpty()
        ) {
            return
        }
        val chapPos = pageController?.chapters?.size ?: 0
        // The chapter index must fall inside the loaded list, otherwise the get calls below would
        // go out of range.
        if (reportChapterPosition >= chapPos) {
            return
        }
        // The read time is saved only for chapters with no intro data or one whose needPay is
        // false; paid chapters are still tracked below but not saved.
        if ((pageController?.chapters?.get(reportChapterPosition)?.introBean == null
            || (pageController?.chapters?.get(reportChapterPosition)?.introBean?.needPay == false))
            && ReaderSettings.getInstance().pageAnimMode != PageAnimMode.SCROLL
        ) {
            saveReadTime()
        }
        // Whole seconds since the start, truncated: a start 25,400 ms ago gives 25.
        val readTime =
            ((System.currentTimeMillis() - startReadTime) / 1000).toInt()
        // The first argument is true only when the chapter price is exactly the string "0", so a
        // null price counts as not free.
        Physics.trackReadDuration(
            TextUtils.equals(
                "0",
                pageController?.chapters?.get(reportChapterPosition)?.price
            ), readTime
        )
    }


    private fun requestNextChapter2(pos: Int) {
        if (pageController == null || pageController?.chapters == null) {
            return
        }
        val chapterList = pageController?.chapters ?: return

        val requestChapters: MutableList<BookChapter> = ArrayList()
        // An out-of-range pos adds nothing, so loadChapter is then called with an empty list
        // rather than failing.
        if (pos >= 0 && pos < chapterList.size) {
            requestChapters.add(chapterList[pos])
        }
        Logger.log(mTAG, "requestNextChapterIncludeCurChapter()-->loadChapter()")
        // This throws if the loader has not been assigned before a chapter is requested.
        bookPrevChapterListLoader!!.loadChapter(bookInfo, requestChapters, 0)
    }

    private fun exitReader() {
        // The exit report needs a book, a controller and a current page; without them it is
        // skipped but the exit itself still goes ahead.
        if (bookInfo != null && pageController != null && pageController?.currentPage != null) {
            val shelfBook = BookShelf.getInstance().isInShelf(bookInfo!!)
            // In scroll mode only the shelf state is handed to the player; the exit report with
            // chapter and page index is sent in paged mode only.
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                requestChapterPlay?.setInBookShelf(shelfBook)

            } else {
                ReadTimeReporter.getInstance().reportExit(
                    bookInfo?.book_id, bookInfo?.title,
                    pageController?.currentPage?.bookChapter?.cid, pageController?.currentPage?.chapterTitle,
                    shelfBook, pageController?.pageIndex ?: 1
                )
            }
        }
        val recommendBooks = BannerIndexHelper.getRecommendBooks()
        // With no recommended books the reader closes; otherwise it opens a book instead of
        // finishing.
        if (recommendBooks.isNullOrEmpty()) {
            Logger.log("READ, exitReader->recommendBooks is empty->finish")
            finish()
        } else {
            openBook()
        }
    }

    private fun updateBookInfo(bookInfo: BookInfo?) {
        this.bookInfo = bookInfo
        pageController?.setBookInfo(this.bookInfo)
        this.requestChapterPlay?.setBookInfo(this.bookInfo)
    }

    /**
     * save last read time.
     */
    private fun saveReadTime() {
        // A missing start time is read as 0 and then treated as nothing to save.
        val startReadTime = readStartTimes[lastReadStartPosition] ?: 0L
        if (bookInfo?.book_id == null || bookInfo?.book_id?.isEmpty() == true) {
            return
        }
        if (startReadTime == 0L) {
            return
        }
        ReadTimeRecord.saveReadTimeRecord(bookInfo?.book_id, startReadTime)
    }

    private fun bindBookInfo(book: BookInfo?) {
        bookInfo = book
        mBinding.tvBookName.text = book?.title?:""
        // pageCount never shrinks here: a book with 120 chapters after a count of 80 gives 120, a
        // null chapter_count leaves it unchanged.
        pageCount = MathUtils.max(pageCount, bookInfo?.chapter_count?:0)
        pageController?.setBookInfo(book)
        requestChapterPlay?.setBookInfo(book)
        requestChapterPlay?.bindBook(book)
        // While a subscribe action is selected, the shelf flag set by that action is kept instead
        // of being overwritten from the book's subscribe field.
        if (!this.subscribeSelected) {
            // 只有当不是订阅操作才会设置
            this.isBookShelf = book?.subscribe == 1
        }
        mBinding.pendingView.setBookId(bookInfo?.com_book_id)
        BannerIndexHelper.setCurrentBook(book?.com_book_id, book?.book_id)
    }


    /**
     * Failures to get the power service or acquire the lock are caught and printed, so reading
     * goes on without a wake lock.
     */
    private fun acquireWakeLock() {
        try {
            val powerManager = applicationContext.getSystemService(POWER_SERVICE) as PowerManager
            this.wakeLock =
                powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            or PowerManager.ON_AFTER_RELEASE, "com.example.app::reading"
                )
            // The setting is in seconds and acquire takes milliseconds, so a setting of 60 holds
            // the lock for 60,000 ms before it is released automatically.
            wakeLock?.acquire(ReaderSettings.getInstance().screenBrightnessTime * 1000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupInsets() {
        updateNightModeIcon()
        // The bottom margin is cleared because the bottom inset is applied as padding in
        // applyWindowInsets instead.
        val params = mBinding.layoutMenu.getRoot().layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = 0
        mBinding.layoutMenu.getRoot().setFitsSystemWindows(true)

        mBinding.layoutMenu.getRoot().setOnApplyWindowInsetsListener(::applyWindowInsets)
        mBinding.layoutMenu.getRoot().setLayoutParams(params)
    }

    private fun setupImmersionBar() {
        ImmersionBar.with(this)
            .reset() // Reset all definitions
            .transparentBar() // Transparent status bar and navigation bar
            .fullScreen(true) // Whether the layout is laid out under the navigation bar
            .hideBar(BarHide.FLAG_HIDE_BAR) // Hide status bar and navigation bar
            .init()
    }

    private fun applyWindowInsets(view: View?, insets: WindowInsets): WindowInsets {
        if (view != null) {
            mBinding.layoutMenu.root.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom())
        }
        // The insets are consumed so parent views do not apply the same bottom inset a second
        // time.
        return insets.consumeSystemWindowInsets()
    }

    private fun increaseMaxFlingVelocity() {
        try {
            val field =
                mBinding.readRecyclerView.javaClass.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            // The private fling velocity limit is replaced by reflection; if the field cannot be
            // found or set, the exception is caught and the default limit stays.
            field[mBinding.readRecyclerView] = 6500
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initBrightness() {
        val observer = RelationPortraitJustify(this) { selfChange: Boolean, uri: Uri? ->
            if (selfChange) return@RelationPortraitJustify
            if (fristUri != uri) {
                // In day mode a change to the reading background setting re-applies the current
                // brightness; in night mode a change to automatic brightness resets the
                // brightness.
                if (readbgUri == uri && !ScreenHelper.isNightMode(this@MemorialInsufficientAbsence)) {
                    ScreenHelper.setBrightness(
                        this@MemorialInsufficientAbsence,
                        ScreenHelper.getBrightness(this@MemorialInsufficientAbsence)
                    )
                } else if (autobrightUri == uri && ScreenHelper.isNightMode(this@MemorialInsufficientAbsence)) {
                    ScreenHelper.resetBrightness(this@MemorialInsufficientAbsence)
                }
            }
        }
        lifecycle.addObserver(observer)

        // A stored brightness of -1 means none has been saved yet, so the current screen
        // brightness is stored first.
        if (ReaderSettings.getInstance().brightness == -1) {
            ReaderSettings.getInstance()
                .setBrightness(ScreenHelper.getBrightness(this))
        }
        ScreenHelper.setBrightness(this, ReaderSettings.getInstance().brightness)
        mBinding.layoutMenu.layoutReadSetting.seekBrightness.setProgress(ScreenHelper.getBrightness(this))
    }

    private fun setMenuAlpha(alpha1: Float, alpha2: Float, alpha3: Float) {
        mBinding.layoutMenu.layoutReadSetting.firstSection.alpha = alpha1.toFloat()
        mBinding.layoutMenu.layoutReadSetting.secondSection.alpha = alpha2.toFloat()
        mBinding.layoutMenu.layoutReadSetting.thirdSection.alpha = alpha3.toFloat()
    }

    private fun animateBottomPanel(show: Boolean) {
        val height = ConvertUtils.dp2px(300.0f).toFloat()

        // Elevation and background are cleared while the panel moves and are restored in
        // onAnimationEnd, so no shadow or rounded background shows during the slide.
        mBinding.layoutMenu.root.elevation = 0F
        mBinding.layoutMenu.root.setBackgroundColor(Color.TRANSPARENT)
        if (show) {
            //显示阅读设置
            mBinding.layoutMenu.layoutReadSetting.root.visibility = View.VISIBLE
            // The panel slides up from 300dp below its resting place to 0 over 200 ms.
            val animator =
                ObjectAnimator.ofFloat(mBinding.layoutMenu.layoutReadSetting.root, "translationY", height, 0F)
            animator.duration = 200
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // The rounded background and 6dp elevation move to the menu root once the panel is
                // fully in place.
                override fun onAnimationEnd(animation: Animator) {
                    mBinding.layoutMenu.layoutReadSetting.root.setBackgroundColor(Color.TRANSPARENT)
                    mBinding.layoutMenu.root.setBackgroundResource(if (night) R.drawable.radius_090909_top_right_12 else R.drawable.radius_background_top_right_12)
                    mBinding.layoutMenu.root.elevation = ConvertUtils.dp2px(6.0f).toFloat()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        } else {
            //显示阅读底部类别
            val resId = if (night) R.drawable.radius_090909_top_right_12 else R.drawable.radius_background_top_right_12
            // The panel takes the rounded background itself while it slides down, since the menu
            // root's background was cleared above.
            mBinding.layoutMenu.layoutReadSetting.root.setBackgroundResource(resId)
            val animator =
                ObjectAnimator.ofFloat(mBinding.layoutMenu.layoutReadSetting.root, "translationY", 0F, height)
            animator.duration = 200
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The panel is hidden only after it has slid fully out of view.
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
            WifiUtils.currentNetwork()
        ) { s, b -> this.onRecordChecked(s, b) }
    }

    private fun onRecordChecked(localRecord: BookRecordResult?, onlineRecord: BookInfo?) {
        // The check is answered by a callback, which can arrive after the activity is destroyed.
        if (isDestroyed) {
            return
        }
        // The shelf flag depends only on the online record; the local record is not used.
        isBookShelf = onlineRecord != null
    }


    private fun showNewUserGuide() {
        if (ReaderSettings.getInstance().isFirstIn) {
            // The first-run flag is cleared before the destroyed or finishing check, so the guide
            // is offered only once even if it is never shown.
            ReaderSettings.getInstance().markFirstInDone()
            if (isDestroyed || isFinishing) {
                return
            }
            Logger.log(mTAG, "show new user guide.")
            mBinding.newUserGuide.visibility = View.VISIBLE
            mBinding.newUserGuide.setOnClickListener { v ->
                Logger.log(mTAG, "click new user guide.")
                mBinding.newUserGuide.visibility = View.GONE
            }
            LogUploader.scheduleUpload()
        }
    }

}
