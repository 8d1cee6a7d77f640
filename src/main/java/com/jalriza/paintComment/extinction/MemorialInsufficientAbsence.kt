package com.jalriza.paintComment.extinction

import core.UserManager
import android.graphics.Typeface
import android.view.View
import bookshelf.BookShelf
import callback.ChapterListener
import com.baidu.baselibrary.util.AppExecutors
import com.baidu.baselibrary.util.ToastUtils2
import com.baidu.baselibrary.util.WifiUtils
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.MerchantOccasionMessengerLecture
import com.jalriza.circuitPreparePersonnelPraise.normalElectricalSacred.Speaker2
import com.jalriza.reliefCaptive.Physics
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.github.bean.enumclz.PageType
import com.blankj.utilcode.util.TimeUtils
import contract.ReadView
import com.github.bean.database.DataBaseManager as ReadHistory
import log.Logger
import page.PageController
import app.reader.settings.ReaderSettings
import style.PageStyle

class MemorialInsufficientAbsence : MerchantOccasionMessengerLecture(), ReadView, View.OnClickListener,
    ChapterListener {
    private val logTag = MemorialInsufficientAbsence::class.java.simpleName
    private lateinit var mBinding: ActivityReadBinding
    private var currentChapterId: String? = null
    private var currentChapterCid: String = ""
    private var lastChapterIndex = 0
    private var minChapterCount = 0
    private var loadBookDetail = false
    private var bookShelfAdded = false
    private var nightMode = false
    private var freeChapterEnabled = false
    private var autoBuy = false
    private var chapterAdapter: PageController? = null
    private var bookInfo: BookInfo? = null
    private var speaker: Speaker2? = null

    private fun addToBookShelf() {
        this.bookShelfAdded = true
        // The flag is set before the shelf write and the report, so later progress reports already
        // count the book as shelved.
        BookShelf.getInstance().addBook(bookInfo, WifiUtils.getUserId())
        Physics.reportAddBookShelf(
            if (freeChapterEnabled) "reader" else "delive",
            bookInfo?.com_book_id ?: bookInfo?.book_id
        )
    }

    /**
     * The flag chooses the history-save path only once the book is already on the shelf. A book
     * not yet on the shelf is always added first.
     */
    private fun saveBookShelf(bookId: Boolean) {
        if (!bookShelfAdded) {
            addToBookShelf()
        } else if (bookId) {
            // The shelf check and the history write run off the main thread. bookInfo is read once
            // so the null check and its use see the same value.
            AppExecutors.getInstance().getExecutors().background().execute {
                val book = bookInfo
                if (book != null && BookShelf.getInstance().hasBook(book)) {
                    ReadHistory.getInstance().save(book, WifiUtils.getUserId())
                }
            }
        }
    }

    private fun reportDeeplink() {
        // This deep-link read event is sent only when free chapters are off. reportReadStart
        // covers the case where they are on.
        if (!freeChapterEnabled) {
            Physics.trackBookRead(
                bookInfo?.com_book_id ?: bookInfo?.book_id,
                bookInfo?.title,
                "book",
                true,
                false,
                Physics.getEntrySource(),
                Physics.getEntryModule(),
                Physics.getEntryPosition(),
                getString(R.string.facebook_deeplink)
            )
        }
    }

    private fun reportReadStart() {
        if (freeChapterEnabled) {
            var isReadSuccess: Boolean
            if (ReaderSettings.getInstance().pageAnimMode == PageAnimMode.SCROLL) {
                isReadSuccess = !this.loadBookDetail
            } else {
                isReadSuccess = !this.loadBookDetail
                // In page-flip modes, after the chapter index has loaded, a start counts only if
                // the current page is the head page; scroll mode has no such check.
                if (!isReadSuccess) {
                    // Once the chapter is loaded, only the head page still counts as a start
                    isReadSuccess =
                        chapterAdapter?.curPage?.pageType == PageType.HEAD_PAGE
                }
            }
            Physics.trackBookRead(
                bookInfo?.com_book_id ?: bookInfo?.book_id,
                bookInfo?.title,
                "book",
                isReadSuccess,
                bookShelfAdded,
                Physics.getEntrySource(),
                Physics.getEntryModule(),
                Physics.getEntryPosition(),
                Physics.getDeeplink()
            )
        }
    }

    private fun reportReadProgress() {
        // A zero chapter count would make the progress ratio divide by zero, so nothing is
        // reported until the count is known.
        if (minChapterCount != 0) {
            var lastChapterPosition = 0
            // When no chapter id matches currentChapterId, the position stays 0 and is reported as
            // chapter 1. With duplicate ids, the last match wins.
            chapterAdapter?.getChapterList()?.forEachIndexed { index, chapter ->
                if (chapter.chapter_id == currentChapterId) {
                    lastChapterPosition = index
                }
            }
            if (minChapterCount != 0) {
                val travelReadTime = Physics.getOnlineReadTime() + Physics.getOfflineReadTime()
                // Progress is the chapter's one-based position over minChapterCount. For example,
                // position index 4 of 20 chapters gives 5 * 1.0 / 20 = 0.25, and the book counts
                // as finished only when that position equals the count.
                Physics.trackReadProgress(
                    bookInfo?.com_book_id ?: bookInfo?.book_id,
                    bookInfo?.title,
                    "book",
                    travelReadTime,
                    Physics.getOnlineReadTime(),
                    Physics.getOfflineReadTime(),
                    Physics.getSessionReadTime(),
                    (lastChapterPosition + 1) * 1.0 / minChapterCount,
                    lastChapterPosition + 1,
                    bookShelfAdded,
                    !loadBookDetail && !autoBuy,
                    lastChapterPosition + 1 == minChapterCount,
                    Physics.getEntrySource(),
                    Physics.getEntryModule(),
                    Physics.getEntryPosition(),
                    Physics.getDeeplink()
                )
                // Read time is cleared after each report so that the next report counts only time
                // read since this one.
                Physics.resetReadTime()
            }
        }
    }

    private fun toggleNightMode() {
        // The new value is pushed to the page controller, the icon, the theme, saved settings, the
        // background and the bars, in that order, so all of them agree.
        this.nightMode = !nightMode
        chapterAdapter?.setNightMode(nightMode)
        updateNightModeIcon()
        applyTheme(nightMode)
        ReaderSettings.getInstance().setNightMode(nightMode)
        applyReadBackground(nightMode)
        setupImmersionBar()
    }

    private fun loadChapterIndex() {
        this.loadBookDetail = true
        // With no target cid there is nothing to look up, so the start is reported straight away
        // and lastChapterIndex keeps its previous value.
        if (currentChapterCid.isEmpty()) {
            reportReadStart()
            return
        }
        // reportReadStart runs once for every chapter whose cid matches. If nothing matches, no
        // start is reported at all.
        chapterAdapter?.getChapterList()?.forEachIndexed { index, chapter ->
            if (chapter.cid == currentChapterCid) {
                lastChapterIndex = index
                reportReadStart()
            }
        }
    }

    private fun toggleSettingsPanel(showRequested: Boolean) {
        val visibility = mBinding.scrollModeView.visibility
        // 8 is the value of View.GONE, so the panel is shown only when it is fully hidden and a
        // show is requested.
        if (visibility == 8) {
            if (showRequested) {
                mBinding.scrollModeView.visibility = View.VISIBLE
                // The speaker is kept in step with the chapter only at the moment the scroll view
                // appears.
                if (speaker != null) {
                    speaker!!.syncChapter(currentChapterId)
                }
            }
        } else if (mBinding.scrollModeView.visibility == View.VISIBLE && !showRequested) {
            mBinding.scrollModeView.visibility = View.GONE
        }
        // The page-mode view is hidden in every case a show is requested and visible otherwise,
        // even when the scroll view did not change.
        mBinding.pageModeView.visibility = if (showRequested) View.INVISIBLE else View.VISIBLE
    }

    companion object {

        private fun onCoverClick(absence: MemorialInsufficientAbsence, view: View?) {
             Logger.log("PageAnimMode: COVER")
             absence.selectFontTypeView(absence.mBinding.layoutReadSetting.layoutSettingPanel.rowFlipType1)
             ReaderSettings.getInstance().pageAnimMode = PageAnimMode.COVER
             absence.chapterAdapter?.setPageAnimMode(PageAnimMode.COVER)
             // After a flip-mode change the controller jumps back to the current chapter so the
             // reader stays in place. The scroll mode below does not do this.
             absence.chapterAdapter?.skipToChapter(absence.currentChapterCid)
             absence.toggleSettingsPanel(false)
             Physics.reportPageAnimMode(PageAnimMode.COVER.ordinal)
        }
        
        private fun onSimulationClick(absence: MemorialInsufficientAbsence, view: View?) {
            Logger.log("PageAnimMode: SIMULATION")
            absence.selectFontTypeView(absence.mBinding.layoutReadSetting.layoutSettingPanel.rowFlipType2)
            ReaderSettings.getInstance().pageAnimMode = PageAnimMode.SIMULATION
            absence.chapterAdapter?.setPageAnimMode(PageAnimMode.SIMULATION)
            absence.chapterAdapter?.skipToChapter(absence.currentChapterCid)
            absence.toggleSettingsPanel(false)
            Physics.reportPageAnimMode(PageAnimMode.SIMULATION.ordinal)
        }
        
        private fun onScrollClick(absence: MemorialInsufficientAbsence, view: View?) {
            Logger.log("PageAnimMode: SCROLL")
            absence.selectFontTypeView(absence.mBinding.layoutReadSetting.layoutSettingPanel.rowFlipType3)
            ReaderSettings.getInstance().pageAnimMode = PageAnimMode.SCROLL
            absence.chapterAdapter?.setPageAnimMode(PageAnimMode.SCROLL)
            // Only scroll mode opens the scroll-mode view; the other modes close it.
            absence.toggleSettingsPanel(true)
            Physics.reportPageAnimMode(PageAnimMode.SCROLL.ordinal)
        }
        
        private fun onReadBgClick(absence: MemorialInsufficientAbsence, view: View?) {
            absence.mBinding.layoutReadSetting.layoutSettingPanel.rowBg1.isSelected = false
            absence.mBinding.layoutReadSetting.layoutSettingPanel.rowBg2.isSelected = false
            absence.mBinding.layoutReadSetting.layoutSettingPanel.rowBg3.isSelected = false
            absence.mBinding.layoutReadSetting.layoutSettingPanel.rowBg4.isSelected = false
            absence.mBinding.layoutReadSetting.layoutSettingPanel.rowBg5.isSelected = true
            
            // Settings changes are prepared before the setting is applied and before the reader is
            // switched into night mode.
            absence.chapterAdapter?.prepareSettingChange()
            // This option always leaves the reader in night mode and never switches it back off.
            if (!absence.nightMode) {
                absence.toggleNightMode()
            }
            absence.applyThemeBackground(PageStyle.night())
            Logger.log(absence.logTag, "changeReaderBg")
        }
        
        private fun onFontSizeDecreaseClick(absence: MemorialInsufficientAbsence, view: View?) {
            // The size moves in steps of 2 within 12 to 28. A step that would leave that range is
            // ignored, with no change and no feedback.
            val fontSize = ReaderSettings.getInstance().textSize - 2
            if (fontSize >= 12) {
                // The label shows the new size here, though this handler itself does not write it
                // to ReaderSettings.
                absence.mBinding.layoutReadSetting.layoutSettingPanel.tvFontSize.text = fontSize.toString()
                absence.chapterAdapter?.prepareSettingChange()
                absence.chapterAdapter?.setTextSize(fontSize)
                absence.speaker?.onFontSizeChanged()
                Logger.log(absence.logTag, "changeFontSize--->decrease")
            }
        }
        
        private fun onFontSizeIncreaseClick(absence: MemorialInsufficientAbsence, view: View?) {
            val fontSize = ReaderSettings.getInstance().textSize + 2
            if (fontSize <= 28) {
                absence.mBinding.layoutReadSetting.layoutSettingPanel.tvFontSize.text = fontSize.toString()
                absence.chapterAdapter?.prepareSettingChange()
                absence.chapterAdapter?.setTextSize(fontSize)
                absence.speaker?.onFontSizeChanged()
                Logger.log(absence.logTag, "changeFontSize--->increase")
            }
        }
        
        private fun onFontDefaultClick(absence: MemorialInsufficientAbsence, view: View?) {
            absence.chapterAdapter?.prepareSettingChange()
            absence.highlightBackgroundButton(0)
            absence.chapterAdapter?.setTypeface(Typeface.DEFAULT)
            ReaderSettings.getInstance().setTextFont(0)
            absence.speaker?.onFontChanged()
            Logger.log(absence.logTag, "changeFontType")
        }
        
        private fun onFontType1Click(absence: MemorialInsufficientAbsence, view: View?) {
            absence.chapterAdapter?.prepareSettingChange()
            absence.highlightBackgroundButton(1)
            // Each font choice stores its index (0, 1 or 2) in settings, matching the button that
            // is highlighted.
            absence.chapterAdapter?.setTypeface(Typeface.createFromAsset(absence.assets, "font/font_type_1.ttf"))
            ReaderSettings.getInstance().setTextFont(1)
            absence.speaker?.onFontChanged()
            Logger.log(absence.logTag, "changeFontType")
        }
        
        private fun onFontType2Click(absence: MemorialInsufficientAbsence, view: View?) {
            absence.chapterAdapter?.prepareSettingChange()
            absence.highlightBackgroundButton(2)
            absence.chapterAdapter?.setTypeface(Typeface.createFromAsset(absence.assets, "font/font_type_2.ttf"))
            ReaderSettings.getInstance().setTextFont(2)
            absence.speaker?.onFontChanged()
            Logger.log(absence.logTag, "changeFontType")
        }
        
        private fun onRowSpace1Click(absence: MemorialInsufficientAbsence, view: View?) {
            absence.chapterAdapter?.prepareSettingChange()
            absence.chapterAdapter?.setLineSpaceRatio(1.0f)
            absence.speaker?.onLineSpaceChanged()
            // After each line-spacing change, refreshBrightnessSelection is called.
            absence.refreshBrightnessSelection()
            Logger.log(absence.logTag, "changeRowSpace--->space")
        }
        
        private fun onRowSpace2Click(absence: MemorialInsufficientAbsence, view: View?) {
            absence.chapterAdapter?.prepareSettingChange()
            absence.chapterAdapter?.setLineSpaceRatio(0.7f)
            absence.speaker?.onLineSpaceChanged()
            absence.refreshBrightnessSelection()
            Logger.log(absence.logTag, "changeRowSpace--->space2")
        }
        
        private fun onRowSpace3Click(absence: MemorialInsufficientAbsence, view: View?) {
            absence.chapterAdapter?.prepareSettingChange()
            absence.chapterAdapter?.setLineSpaceRatio(0.5f)
            absence.speaker?.onLineSpaceChanged()
            absence.refreshBrightnessSelection()
            Logger.log(absence.logTag, "changeRowSpace--->space3")
        }
        
        private fun onAddBookShelfClick(absence: MemorialInsufficientAbsence, view: View?) {
            absence.bookShelfAdded = true
            // This path uses UserManager's id and requires bookInfo to be non-null, while
            // addToBookShelf uses WifiUtils.getUserId().
            BookShelf.getInstance().addBook(absence.bookInfo!!, UserManager.getInstance().userId.toString())
            ToastUtils2.show(absence.getString(R.string.pp_add_success))
            absence.mBinding.layoutAddBookshelf.visibility = View.GONE
        }
        
        private fun updateBookInfoLastRead(absence: MemorialInsufficientAbsence) {
            val bId = absence.bookInfo?.book_id
            // A null or empty book id skips the update. The stored row is only updated when
            // querySingle finds one.
            if (!bId.isNullOrEmpty()) {
                val bookInfo = BookInfo.querySingle(absence.bookInfo?.book_id)
                if (bookInfo != null) {
                    bookInfo.lastRead = TimeUtils.getNowString()
                    bookInfo.userId = WifiUtils.getUserId()
                    bookInfo.update_time = TimeUtils.getNowString()
                    // The update flag is cleared once the book has just been read.
                    bookInfo.isUpdate = 0
                    bookInfo.update()
                }
            }
        }
    }
}
