package com.jalriza.paintComment.extinction

import android.graphics.Rect
import android.net.Uri
import android.os.PowerManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.baselibrary.util.ToastUtils2
import com.baidu.baselibrary.util.WifiUtils
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.MerchantOccasionMessengerLecture
import com.jalriza.circuitPreparePersonnelPraise.normalElectricalSacred.Speaker2
import com.jalriza.exitCarpenterUniversalActual.legal.InstallationEntertainPrison
import com.jalriza.reliefCaptive.Physics
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.meta.ui.reader.PageView
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NetworkUtils
import helper.ViewUtils2
import java.util.ArrayList
import log.Logger
import app.reader.settings.ReaderSettings
import w2.ReadView
import x0.ChapterListener
import bookshelf.BookShelf
import r1.PageController

class MemorialInsufficientAbsence : MerchantOccasionMessengerLecture() , ReadView, View.OnClickListener, ChapterListener
 {
    private var lastChapterIndex = 0
    private val TAG: String

    private lateinit var mBinding: ActivityReadBinding

    private var chapterAdapter: PageController? = null
    private var inAnimation: Animation? = null
    private var pageAnimation: Animation? = null
    private var bottomEnterAnim: Animation? = null
    private var bottomExitAnim: Animation? = null

    private var bookInfo: BookInfo? = null

    private var wakeLock: PowerManager.WakeLock? = null //电源锁，防止屏幕休眠

    private var comBookId: String? = null
    private var pendingChapterUrl: String? = null

    private var chapterIndex: Int = 0
    private var pageIndex: Int = 0
    private var curChapterId: String = ""
    private var chapterId: String = ""
    private val firstUri: Uri?
    private val chapterUri: Uri?
    private var speaker:  Speaker2? = null
    private var presenter: InstallationEntertainPrison? = null

    private var errorType: Int = 0
    private var bookShelfAdded: Boolean = false
    private var nightMode: Boolean = false

    private var isLoading: Boolean = false

    private fun initClickListeners() {
        chapterAdapter?.setPageChangeListener(object :  PageController.Listener {
                    private var cachedChapters: MutableList<BookChapter> = ArrayList()

                    override fun onRequestChapters(requestChapters: List<BookChapter>, currentIndex: Int) {
                        Logger.log(this@MemorialInsufficientAbsence .TAG, "initClick()-->requestChapters()-->loadChapter()")
                        readRepository.loadChapter(this@MemorialInsufficientAbsence .bookInfo, requestChapters, currentIndex)
                    }

                    override fun onChapterChange(pos: Int, chapterId: String) {
                        // Indexes are logged one-based (pos + 1) while chapterIndex itself stays
                        // zero-based.
                        Logger.log(this@MemorialInsufficientAbsence .TAG, "onChapterChange, lastChapterIndex:" + (this@MemorialInsufficientAbsence .chapterIndex + 1) + ", new chapterIndex: " + (pos + 1))
                        isLoading = false
                        this@MemorialInsufficientAbsence .chapterIndex = pos
                        // Stamps the time this chapter became current, keyed by the new index, so
                        // it must run after chapterIndex is updated.
                        this@MemorialInsufficientAbsence .pageDurations[this@MemorialInsufficientAbsence .chapterIndex] = System.currentTimeMillis()
                        // cachedChapters only fills from onChaptersUpdated with a non-empty list,
                        // so it can lag behind pos; the size check leaves curChapterId and
                        // chapterId at their old values rather than indexing past the end.
                        if (cachedChapters.size > pos) {
                            this@MemorialInsufficientAbsence .curChapterId= cachedChapters[pos].chapter_id
                            this@MemorialInsufficientAbsence .chapterId= cachedChapters[pos].cid
                        }
                        // chapterHandled resets only when the index really moves, so a repeated
                        // callback for the same chapter keeps whatever handling already happened.
                        if (this@MemorialInsufficientAbsence .chapterAdapter != null && this@MemorialInsufficientAbsence .lastChapterIndex != this@MemorialInsufficientAbsence .chapterIndex) {
                            this@MemorialInsufficientAbsence.chapterHandled = false
                            this@MemorialInsufficientAbsence.lastChapterIndex = this@MemorialInsufficientAbsence .chapterIndex
                        }

                        if (pos > 0) {
                            this@MemorialInsufficientAbsence.isFirstChapter = false
                        }
                        this@MemorialInsufficientAbsence.onChapterSwitched(pos)
                        // Only a chapter split into more than two pages is tracked as read; an
                        // empty or missing page list counts as zero and skips tracking.
                        if ((this@MemorialInsufficientAbsence .chapterAdapter?.getPageList()?.size ?: 0) > 2) {
                            Physics.trackChapterRead(
                                this@MemorialInsufficientAbsence .chapterAdapter?.getChapterList()?.get(this@MemorialInsufficientAbsence .chapterIndex)?.com_book_id,
                                this@MemorialInsufficientAbsence .chapterIndex + 1,
                                TextUtils.equals("0", this@MemorialInsufficientAbsence .chapterAdapter?.getChapterList()?.get(this@MemorialInsufficientAbsence .chapterIndex)?.price),
                                if (isFromChannel()) Physics.getChannelName() else getString(R.string.facebook_deeplink)
                            )
                        }
                        // The intro shows for a chapter with more than two pages, or for any
                        // chapter that carries an introBean however short.
                        if ((this@MemorialInsufficientAbsence .chapterAdapter?.getPageList()?.size
                                ?: 0) > 2 || this@MemorialInsufficientAbsence .chapterAdapter?.getChapterList()?.get(this@MemorialInsufficientAbsence .chapterIndex)?.introBean != null) {
                            this@MemorialInsufficientAbsence.showChapterIntro(this@MemorialInsufficientAbsence .chapterAdapter?.getChapterList()?.get(this@MemorialInsufficientAbsence .chapterIndex))
                        }
                        Physics.trackChapterShow(this@MemorialInsufficientAbsence .chapterAdapter?.getChapterList()?.get(this@MemorialInsufficientAbsence .chapterIndex)?.com_book_id, this@MemorialInsufficientAbsence .chapterIndex+1)
                        this@MemorialInsufficientAbsence .chapterAdapter?.setReadingState(true)

                    }

                    override fun onPageChange(pos: Int, isLastPage: Boolean) {
                        mBinding.pageTipView.visibility = View.GONE
                        Logger.log(
                            this@MemorialInsufficientAbsence .TAG,
                            "onPageChange, chapterIndex: " + (this@MemorialInsufficientAbsence .chapterIndex + 1) + ", oldPageIndex:" + this@MemorialInsufficientAbsence .pageIndex + ", currentPageIndex: " + (pos + 1) + ", isEndOfChapter: " + isLastPage
                        )
                        // pageIndex is stored one-based, unlike chapterIndex; a pos of 0 gives
                        // pageIndex 1.
                        this@MemorialInsufficientAbsence .pageIndex = pos + 1
                        // isLoading follows whether the current page is the end of its chapter and
                        // goes back to false on every chapter change.
                        isLoading = isLastPage
                    }

                    override fun onChaptersUpdated(chapters: List<BookChapter>) {
                        if (CollectionUtils.isNotEmpty(chapters)) {
                            // The unchecked cast makes cachedChapters the caller's own list
                            // object, so later changes the caller makes to that list show up here
                            // too.
                            this.cachedChapters = chapters as MutableList<BookChapter>
                        }
                    }


                    override fun onChapterIndexSet(pos: Int) {
                    }
                })

        mBinding.readPvPage.setTouchListener(object : PageView.PageTouchListener {
            override fun onTapDown(x: Int, y: Int) {
                // Status 3 on the current page triggers the unlock paths on a tap; with no
                // connection only a toast shows and nothing unlocks.
                if (chapterAdapter != null && chapterAdapter?.curPage != null && chapterAdapter?.curPage?.status == 3) {
                    if (NetworkUtils.isConnected()) {
                        // Mobile data goes through handleLockedChapter while Wi-Fi unlocks
                        // directly.
                        if (!WifiUtils.isWifiConnected()) {
                            handleLockedChapter()
                        } else {
                            unlockCurrentChapter()
                        }
                    } else {
                        ToastUtils2.show(getString(R.string.pp_please_check_network))
                    }
                }
            }

            override fun onTouchDown(x: Int, y: Int): Boolean {
                // Returning false while the menu is showing lets the menu handle the touch instead
                // of the page view.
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
            }

            override fun onDismiss() {
                // Ignoring the dismiss while the page animation runs stops the menu from toggling
                // in the middle of a page turn.
                if (!mBinding.readPvPage.isRunning()) {
                    Logger.log("Click center(read_pv_page)-->toggleMenu()")
                    toggleMenu2(true)
                }
            }

            override fun onPageTurnEnd() {
            }

            override fun onPageTurnCancel() {
            }

            override fun onTouchSlop(x: Int, y: Int) {
            }
        })

        mBinding.readPvPage.setBookNoteClickListener(BookNoteClickListener())

        mBinding.readBackButton.setOnClickListener(this)
        mBinding.readMoreButton.setOnClickListener(this)
        mBinding.bottomMenu.catalogButton.setOnClickListener(this)
        mBinding.bottomMenu.settingButton.setOnClickListener(this)
        mBinding.bottomMenu.nightModeButton.setOnClickListener(this)
        mBinding.pageTipView.setOnClickListener(this)
    }

    override fun toggleMenu2(hideStatusBar: Boolean) {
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
            // Reading state pauses on the page controller for paged modes and on the speaker for
            // scroll mode, matching whichever component drives the text.
            if (ReaderSettings.getInstance().getPageAnimMode() !== PageAnimMode.SCROLL) {
                chapterAdapter?.setReadingState(false)
            } else {
                speaker?.setReadingState(bookInfo, false)
            }
            // 显示
            mBinding.topMenu.visibility = View.VISIBLE
            mBinding.bottomMenu.root.visibility = View.VISIBLE
            mBinding.topMenu.startAnimation(inAnimation)
            mBinding.bottomMenu.root.startAnimation(pageAnimation)

            // bookInfo must be set before the menu opens; a null value throws here.
            if (!BookShelf.getInstance().isInShelf(bookInfo!!)) {
                mBinding.addShelfButton.visibility = View.VISIBLE
            } else {
                mBinding.addShelfButton.visibility = View.GONE
            }

            // The listener is set again on every open, replacing the previous one rather than
            // stacking.
            mBinding.addShelfButton.setOnClickListener { view: View -> this.onAddShelfClick(view) }

            //设置 nightMode 字体图标
            applyMenuNightMode(nightMode)
        }
    }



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
        // The top offset adds 44dp below the visible frame's top edge, so the popup clears the
        // status bar; with rect.top at 72px and 3x density this gives 72 + 132 = 204px.
        val topMargin = rect.top + ViewUtils2.dp2px(44f)
        val rightMargin = ViewUtils2.dp2px(10f) // 10dp to px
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
        t0(false)
        // comBookId is compared with each chapter's cid, so it holds a chapter id here despite its
        // name.
        if (!TextUtils.isEmpty(comBookId)) {
            // When a pending URL exists, the jump happens even if no chapter matched; without one,
            // it happens only when a matching chapter is found.
            if (!TextUtils.isEmpty(pendingChapterUrl)) {
                for (bookChapter in bookChapterList) {
                    if (TextUtils.equals(bookChapter.cid, comBookId)) {
                        // Only the first chapter whose cid matches gets the URL.
                        bookChapter.setUrl(pendingChapterUrl)
                        break
                    }
                }

                if (ReaderSettings.getInstance().getPageAnimMode() !== PageAnimMode.SCROLL) {
                    chapterAdapter?.skipToChapter(comBookId)
                } else {
                    speaker?.skipToChapter(comBookId)
                }
            } else {
                var selectedChapter: BookChapter? = null
                for (bookChapter in bookChapterList) {
                    if (TextUtils.equals(bookChapter.cid, comBookId)) {
                        selectedChapter = bookChapter
                        break
                    }
                }

                if (selectedChapter != null) {
                    if (ReaderSettings.getInstance().getPageAnimMode() !== PageAnimMode.SCROLL) {
                        chapterAdapter?.skipToChapter(comBookId)
                    } else {
                        speaker?.skipToChapter(comBookId)
                    }
                }
            }

            // 清除临时数据
            comBookId = null
            // Both values are cleared after one use, so a later chapter-list load does not jump
            // again.
            pendingChapterUrl = null
        }
    }

    override fun onChapterSelected(bookChapter: BookChapter) {
        if (ReaderSettings.getInstance().getPageAnimMode() === PageAnimMode.SCROLL) {
            // Only scroll mode reacts to a selection, and the handler is posted to the UI thread
            // because this callback may come from elsewhere.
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
        // With no page controller the jump is dropped, and scroll mode gets no fallback here.
        if (chapterAdapter == null) return
        chapterAdapter?.skipToChapter(targetChapter.cid)
    }


}
