/*
 * Shows book pages in a FrameLayout, turns them with a swappable page animation, and handles taps,
 * drags and text selection on the page. Touch events go to onTouchEvent, which sorts each gesture
 * into a cursor drag, a page drag passed to the current PageAnimation, or a tap that handleTap
 * checks against paragraph marks, user notes, the selection and the middle third of the view. A
 * PageController renders page content into bitmaps supplied by the animation, while PageLayout
 * holds text styling, page data and the geometry of lines and characters. onDraw, computeScroll
 * and most touch paths dereference pageAnim with !!, so setPageMode must run after the view has a
 * size and before drawing or touch. A pay view is added as a child when the current chapter needs
 * payment and is removed as pages turn.
 */
package com.meta.ui.reader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.baselibrary.util.FastClickUtil
import com.jalriza.reader.page.layout.PageLayout
import com.jalriza.reader.page.animation.CoverPageAnim
import com.jalriza.reader.page.animation.HorizonPageAnim
import com.jalriza.reader.page.animation.NonePageAnim
import com.jalriza.reader.page.animation.PageAnimation
import com.jalriza.reader.page.animation.ScrollPageAnim
import com.jalriza.reader.page.animation.SimulationPageAnim
import com.jalriza.reader.page.animation.SlidePageAnim
import com.jalriza.romanfic.shucheng.BookIntroFragment
import com.jalriza.support.feedback.SendFeedbackActivity
import com.github.bean.database.table.BookInfo
import com.github.bean.enumclz.PageAnimMode
import com.github.bean.enumclz.PageType
import com.github.bean.reader.CharElement
import com.github.bean.reader.LineInfo
import com.github.bean.reader.PageData
import com.github.bean.reader.UserNote
import com.meta.ui.read.ReadPayView
import com.blankj.utilcode.util.ConvertUtils
import note.NoteMenu
import pager.DefaultPageController
import pager.PageCache
import pager.PageController
import page.PageStyle
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class PageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Called with the tapped selection and a type code; handleTap passes 10102 when a paragraph
     * mark is tapped.
     */
    fun interface OnNoteClickListener {

        fun onNoteClick(selectionInfo: SelectionInfo, type: Int)
    }

    interface OnShareListener {

    }

    /**
     * True from a down on either cursor handle until the next up; while set, each move repositions
     * the active cursor.
     */
    private var cursorDragging = false

    /**
     * Cleared on a down away from the handles and on cancel; while true, moves go to onDragMove
     * and an up goes to onLongPressStart.
     */
    @Volatile
    private var horizontalDragging = false

    var adHeight: Int = 660
    /**
     * Last bitmap handed to drawPage; once set, dispatchDraw draws the child views into it instead
     * of onto the screen canvas.
     */
    var mBitmap: Bitmap? = null
    private var payView: ReadPayView? = null
    /**
     * The setter forwards the book to layout; showBookIntro reads the intro from this value.
     */
    var bookInfo: BookInfo? = null
        set(bookInfo) {
            field = bookInfo
            layout.setBookInfo(bookInfo)
        }
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var hasMoved = false
    /**
     * Middle third of the view, built once from the size known at the first tap that reaches the
     * center check.
     */
    private var centerRect: RectF? = null
    private var pageAnim: PageAnimation? = null
    private var touchListener: PageTouchListener? = null
    private var controller: PageController? = null
    /**
     * Set by onSizeChanged or setPrepare; refreshNext, onPrevPageTurn and isReadyToDraw do nothing
     * or report false without it.
     */
    private var prepared = false
    private var noteClickListener: OnNoteClickListener? = null
    private var shareListener: OnShareListener? = null
    private var pageData: PageData? = null
    private var popupWindow: NoteMenu? = null
    /**
     * Set after showPayView attaches the pay view; while set, onPageTurned keeps it unless the
     * chapter no longer calls for payment.
     */
    private var payShown = false

    /**
     * Set on a down away from the handles and cleared once a move passes the touch slop; on up,
     * only a still-pending gesture is handled as a tap.
     */
    @Volatile
    private var pendingSelect = false



    /**
     * Set once a move passes the touch slop; on up it sends the release to onTouchRelease instead
     * of tap handling, and is reset on up and cancel.
     */
    @Volatile
    private var scrolling = false
    /**
     * Down coordinates, used for the slop tests and for the center-tap test, which checks the down
     * point rather than the up point.
     */
    private var mStartX = 0
    private var mStartY = 0
    /**
     * Result of onTouchDown; while false, every event up to the next down is swallowed.
     */
    private var mTouchable: Boolean = true
    /**
     * Chooses the next-page bitmap and lines (true) or the current ones (false) for selection and
     * redraws.
     */
    private var forward: Boolean = true
    private val layout = PageLayout(this)
    private var selectInfo = SelectionInfo()
    /**
     * Swapped during a cursor drag so leftCursor always holds the smaller character index.
     */
    var leftCursor = SelectionCursor()
    var rightCursor = SelectionCursor()
    /**
     * The cursor under the finger while dragging and its partner; set on down and left unchanged
     * when left and right are swapped.
     */
    private var activeCursor = leftCursor
    private var otherCursor = rightCursor
    /**
     * Handle size in pixels: a handle is 120 px wide, starts 60 px left of the selection edge and
     * reaches 30 px above and below the line.
     */
    private val cursorOffset = 60
    private val isSelectable = true


    /**
     * Callbacks from the page animation, routed back into this view's turn, cancel and pay-view
     * logic.
     */
    private val pageAnimListener = object : PageAnimation.PageAnimCallback {
        // Closes the pay view when it was not shown, or when the new chapter is free, has no
        // intro, or does not need payment; otherwise a shown pay view survives the turn.
        override fun onPageTurned() {
            if (!payShown) {
                this@PageView.closePayView()
            }
            if (pageData?.bookChapter?.isFree() == true) {
                payShown = false
                this@PageView.closePayView()
            }
            if (pageData?.bookChapter?.introBean == null) {
                payShown = false
                this@PageView.closePayView()
            }
            if (pageData?.bookChapter?.introBean?.needPay == false) {
                payShown = false
                this@PageView.closePayView()
            }
        }

        // Reports whether a previous page exists; the controller loads it as a side effect.
        override fun hasPrev(): Boolean {
            return this@PageView.tryPrevPage()
        }

        override fun onAnimMove(sX: Float, sY: Float) {

        }

        override fun pageCancel() {
            this@PageView.abortPageTurn()
        }

        override fun hasNext(): Boolean {
            return this@PageView.tryNextPage()
        }
    }
    var pageAnimMode = PageAnimMode.NONE
    /**
     * Lowest y for a menu that opens downward; showNoteMenu raises smaller positions to this
     * offset plus the anchor bottom.
     */
    private val popupOffset = ConvertUtils.dp2px(76f)
    /**
     * A FrameLayout skips onDraw by default, and onDraw is where the page animation paints.
     */
    init {
        setWillNotDraw(false)
    }

    /**
     * Notifies the listener, then asks the controller to move on; the result says whether a next
     * page exists, and a null controller throws.
     */
    private fun tryNextPage(): Boolean {
        touchListener?.onPageTurnPrepare()
        return controller!!.next()
    }

    /**
     * A view without a parent fails the cast; that exception, like any from removeView, is printed
     * and ignored.
     */
    private fun removeViewFromParent(view: View?) {
        if (view == null) return
        try {
            (view.parent as ViewGroup).removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Tells the listener and then the controller that the page turn was dropped.
     */
    private fun abortPageTurn() {
        touchListener?.cancel()
        controller!!.pageCancel()
    }

    /**
     * Returns early when FastClickUtil.isFastClick(1000) reports a repeated click or no book is
     * set; a null intro is passed as an empty string.
     */
    private fun showBookIntro() {
        if (FastClickUtil.isFastClick(1000)) return
        val book = bookInfo ?: return
        val introDialog = BookIntroFragment.newInstance(book.intro ?: "")
        if (introDialog.isAdded) {
            introDialog.dismiss()
        }
        introDialog.showDialog(context, "PageView_BookIntroFragment")
    }

    /**
     * The menu is 312dp wide and centered horizontally, and its y gets 50 px more. If it opens
     * downward and popupOffset is 228 px with bottom 50, menuY is 150, below 228, so it becomes
     * 278.
     */
    private fun showNoteMenu(top: Int, bottom: Int, notes: List<UserNote>) {
        popupWindow?.dismiss()
        var menuY = bottom + 100
        var isDown: Boolean
        // If less than 310dp remains below the anchor, the menu opens above the anchor's top
        // instead. For example, with viewHeight 2000, bottom 1800 and 310dp of 930 px, 2000 - 1900 <
        // 930, so the menu goes up.
        if (viewHeight - menuY < ConvertUtils.dp2px(310f)) {
            menuY = top - ConvertUtils.dp2px(80f)
            isDown = false
        } else {
            isDown = true
            if (menuY < popupOffset) {
                menuY = popupOffset + bottom
            }
        }
        popupWindow?.dismiss()
        popupWindow = NoteMenu.show(
            this,
            (viewWidth - ConvertUtils.dp2px(312f)) / 2,
            menuY + 50,
            notes,
            isDown
        )
    }

    /**
     * A selection counts as present exactly when it has at least one rect.
     */
    fun hasSelection(): Boolean {
        return !selectInfo.isSelectEmpty()
    }

    fun isAnimRunning(): Boolean {
        return pageAnim?.isRunning() ?: false
    }

    /**
     * Reads the size from the view if onSizeChanged has not yet supplied it, and prepares the
     * controller once both sides are positive; it still needs prepared to report true.
     */
    fun isReadyToDraw(): Boolean {
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = width
            viewHeight = height
            val pageController = controller
            if (pageController != null && viewWidth > 0 && viewHeight > 0) {
                pageController.prepareDisplay(viewWidth, viewHeight)
            }
        }
        return prepared && viewWidth > 0 && viewHeight > 0
    }

    fun setDrawArea(width: Int, height: Int) {
        layout.setDrawArea(width, height)
    }

    /**
     * Also resets payShown, so the next page turn may close pay views again.
     */
    fun removePayView() {
        removeViewFromParent(payView)
        payView = null
        payShown = false
    }

    fun restartScrollAnim() {
        val anim = pageAnim
        if (anim is ScrollPageAnim) {
            anim.resetScroll()
        }
    }

    fun setPageData(pageData: PageData?, index: Int) {
        this.pageData = pageData
        layout.setPageData(pageData, index)
    }

    /**
     * Runs on every frame while scrolling; the animation advances its own scroller here, so
     * pageAnim must already exist.
     */
    override fun computeScroll() {
        pageAnim!!.scrollAnim()
        super.computeScroll()
    }

    /**
     * Child views such as the pay view are drawn into mBitmap once it is set, so they become part
     * of the page bitmap. Nothing is drawn until the controller has a current page, and exceptions
     * are printed and swallowed.
     */
    override fun dispatchDraw(keep: Canvas) {
        var canvas = keep
        try {
            if (mBitmap != null) {
                canvas = Canvas(mBitmap!!)
            }
            if (controller == null || controller!!.curPage == null) return
            super.dispatchDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any existing pay view is removed first, so at most one is attached. Nothing is shown when
     * the page has no chapter or intro, or the intro needs no payment or has price 0.
     */
    fun showPayView(z: Boolean) {
        val readPayView: ReadPayView
        val pageData = pageData
        val bookChapter = pageData?.bookChapter
        val introBean = bookChapter?.introBean
        if (pageData == null || bookChapter == null || introBean == null || !introBean.needPay || introBean.price == 0) {
            removePayView()
            return
        }
        removePayView()
        readPayView = ReadPayView(context, null)
        payView = readPayView

        // Touches on the pay view go back through this view's onTouchEvent; its refreshes post an
        // invalidate of this view.
        readPayView.bindChapter(bookChapter, introBean, pageData.bookTitle, object : ReadPayView.TouchCallback {
                override fun onTouch(event: MotionEvent) {
                    this@PageView.onTouchEvent(event)
                }

                override fun onRefresh() {
                    this@PageView.postInvalidate()
                }
            })

        addView(readPayView)
        payShown = true
    }

    /**
     * Empties the selection and both cursors, then redraws without a full refresh so the highlight
     * and handles disappear.
     */
    fun clearSelection() {
        selectInfo.reset()
        popupWindow?.dismiss()
        leftCursor.clear()
        rightCursor.clear()
        refreshPage(false)
    }

    /**
     * Redraws into the animation's next bitmap; does nothing before the view is prepared.
     */
    fun refreshNext() {
        if (!prepared) {
            return
        }
        controller?.drawPage(nextBitmap, true, forward, false, true)
    }

    /**
     * Stops and releases the animation and drops the listener and controller, then clears the
     * PageCache. After re-attaching, setPageMode and obtainPageController must run again before
     * drawing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pageAnim?.abortAnim()
        pageAnim?.release()
        touchListener = null
        controller = null
        pageAnim = null
        PageCache.clear()
    }

    /**
     * Marks the view prepared and passes the new size to the controller if one exists; without
     * one, obtainPageController passes it later.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        prepared = true
        if (controller == null) {
            return
        }
        controller!!.prepareDisplay(viewWidth, viewHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x: Int
        val y: Int
        // While untouchable, every event except a down is swallowed, so only a fresh down can
        // re-enable touch.
        if (!mTouchable && event.action != MotionEvent.ACTION_DOWN) {
            removeCallbacks(null)
            return true
        }
        // Any touch closes an open note menu.
        popupWindow?.dismiss()
        x = event.x.toInt()
        y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = x
                mStartY = y
                hasMoved = false

                // The listener's answer decides whether the rest of this gesture is handled; with
                // no listener this throws.
                mTouchable = touchListener?.onTouchDown(x, y)!!

                // A down on a handle starts a cursor drag and is not given to the animation; any
                // other down starts a possible tap or page drag.
                if (leftCursor.getHandleRect().contains(x, y)) {
                    pendingSelect = false
                    cursorDragging = true
                    activeCursor = leftCursor
                    otherCursor = rightCursor
                } else if (rightCursor.getHandleRect().contains(x, y)) {
                    pendingSelect = false
                    cursorDragging = true
                    activeCursor = rightCursor
                    otherCursor = leftCursor
                } else {
                    pageAnim!!.onTouchEvent(event)
                    pendingSelect = true
                    cursorDragging = false
                    horizontalDragging = false
                }
            }
            // On up, a scroll, a horizontal drag, the intro rect, the feedback rect and finally a
            // tap are checked in that order.
            MotionEvent.ACTION_UP -> {
                cursorDragging = false
                if (scrolling) {
                    touchListener?.onTouchRelease(x, y)
                } else if (horizontalDragging) {
                    notifyLongPressStart(x, y)
                } else if (layout.getIntroRect()?.contains(x, y) == true) {
                    if (controller?.curPage?.pageType == PageType.HEAD_PAGE) {
                        showBookIntro()
                        return true
                    }
                } else if (layout.getFeedbackRect()?.contains(x, y) == true) {
                    if (controller?.curPage?.pageType == PageType.HEAD_PAGE) {
                        SendFeedbackActivity.startFeedbackWithBook( context, 1, controller?.book?.book_id)
                        return true
                    }
                } else {
                    clearTouchState()
                    // A handled tap consumes the up, so the animation never sees it and no page
                    // turn begins.
                    if (pendingSelect && handleTap(x, y)) {
                        return true
                    }
                }
                scrolling = false
                pendingSelect = false
                clearTouchState()
                // The animation gets the up so it can finish or cancel a drag turn.
                pageAnim!!.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // 检测是否在滑动状态
                val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                val isScrolling = abs(mStartX - x) > scaledTouchSlop
                        || abs(mStartY - y) > scaledTouchSlop
                if (isScrolling) {
                    scrolling = true
                }

                if (horizontalDragging) {
                    touchListener?.onDragMove(x, y)
                } else {
                    // While still pending, each move reports the down point to onCursorDrag; the
                    // first move past the slop ends the pending state.
                    if (pendingSelect) {
                        if (isScrolling) pendingSelect = false
                        touchListener?.onCursorDrag(mStartX, mStartY)
                    }
                    // pendingSelect may have just been reset above
                    if (!pendingSelect) {
                        touchListener?.onTouchSlop(x, y)
                    }
                }

                // Maps the finger to a character and moves the active cursor onto it.
                if (cursorDragging) {
                    val charAt = findCharAt(event.x, event.y)
                    if (charAt != null) {
                        activeCursor.setIndex(charAt.startEle)
                        // Keeps the two cursors apart: if the active cursor lands on 12 while the
                        // other sits at 12, the other moves to 11.
                        if (activeCursor.getIndex() == otherCursor.getIndex()) {
                            otherCursor.setIndex(otherCursor.getIndex() - 1)
                        }
                        // Keeps leftCursor at the smaller index; activeCursor and otherCursor
                        // still point at the same objects.
                        if (leftCursor.getIndex() > rightCursor.getIndex()) {
                            val tmpCursor = leftCursor
                            leftCursor = rightCursor
                            rightCursor = tmpCursor
                        }
                        val pageLineList = if (forward) layout.getNextPageLines() else layout.getCurPageLines()
                        if (isSelectable) {
                            selectInfo = layout.getSelection(
                                activeCursor.getIndex(),
                                otherCursor.getIndex(),
                                pageLineList
                            )
                            // The handles snap to the first and last selection rects and the move
                            // is consumed; an empty selection falls through to the slop test.
                            if (!selectInfo.getRects().isEmpty()) {
                                val leftRect = selectInfo.getRects().first()
                                val rightRect = selectInfo.getRects().last()
                                updateCursors(leftRect, rightRect)
                                this.refreshPage(false)
                                return true
                            }
                        }
                    }
                }
                // hasMoved latches on the first move past the slop; until then moves are consumed
                // without reaching the animation.
                if (!hasMoved) {
                    hasMoved =
                        Math.abs(mStartX - event.x) > scaledTouchSlop || Math.abs(mStartY - event.y) > scaledTouchSlop
                }
                if (!hasMoved) return true
                pageAnim!!.onTouchEvent(event)
            }
            // Cancel drops every gesture flag and tells the listener.
            MotionEvent.ACTION_CANCEL -> {
                scrolling = false
                pendingSelect = false
                horizontalDragging = false
                clearTouchState()
                touchListener?.onTouchCancel()
            }
        }
        return true
    }

    private fun clearTouchState() {
    }

    private fun notifyLongPressStart(x: Int, y: Int) {
        touchListener?.onLongPressStart(x, y)
    }

    /**
     * With firstRect left 100, top 200, bottom 250, the left handle spans (40,170) to (160,280).
     * Its line rect has top 200 minus 23.1, which is 176, and bottom 250, so its height is 74. The
     * bar is 74 times 0.31, which is 22.94 px wide, with right at 111 and left at 88. The right
     * bar starts 11.47 px left of lastRect.right and has the same 74 px height.
     */
    private fun updateCursors(firstRect: Rect, lastRect: Rect) {
        leftCursor.getHandleRect().left = firstRect.left - this.cursorOffset
        leftCursor.getHandleRect().top = firstRect.top - this.cursorOffset / 2
        leftCursor.getHandleRect().right =
            leftCursor.getHandleRect().left + this.cursorOffset * 2
        leftCursor.getHandleRect().bottom = firstRect.bottom + this.cursorOffset / 2
        rightCursor.getHandleRect().left = lastRect.right - this.cursorOffset
        rightCursor.getHandleRect().top = lastRect.top - this.cursorOffset / 2
        rightCursor.getHandleRect().right =
            rightCursor.getHandleRect().left + this.cursorOffset * 2
        rightCursor.getHandleRect().bottom = lastRect.bottom + this.cursorOffset / 2
        leftCursor.getLineRect().bottom = firstRect.bottom
        leftCursor.getLineRect().top = (firstRect.top - firstRect.height() * 0.462f).toInt()
        val lineHeight: Double = leftCursor.getLineRect().height() * 0.31
        leftCursor.getLineRect().right = (firstRect.left + (lineHeight / 2.0)).toInt()
        leftCursor.getLineRect().left =
            (leftCursor.getLineRect().right - lineHeight).toInt()
        val height: Int = leftCursor.getLineRect().height()
        rightCursor.getLineRect().left = (lastRect.right - (lineHeight / 2.0)).toInt()
        rightCursor.getLineRect().top = lastRect.top
        rightCursor.getLineRect().bottom = rightCursor.getLineRect().top + height
        rightCursor.getLineRect().right =
            (rightCursor.getLineRect().left + lineHeight).toInt()
    }

    /**
     * A point within the first character's vertical band but left of it returns the first
     * character, and right of the last returns the last, so drags into the margins clamp to the
     * ends of the line. Otherwise it does an exact hit test and returns null when nothing is hit.
     */
    private fun findCharAt(x: Float, y: Float): CharElement? {
        val pageLineList = if (forward) layout.getNextPageLines() else layout.getCurPageLines()
        val intX = x.toInt()
        val intY = y.toInt()
        val lineInfo = findLineAt(Point(intX, intY), pageLineList)
        if (lineInfo != null && lineInfo.content.isNotEmpty()) {
            val first = lineInfo.content.first()
            val last = lineInfo.content.last()
            if (intY >= first.yStart && intY <= first.yEnd) {
                if (first.xStart > x) {
                    return first
                }
                if (last.xEnd < x) {
                    return last
                }
            }
        }
        if (lineInfo != null) {
            for (charElement in lineInfo.content) {
                val rect =
                    Rect(charElement.xStart, charElement.yStart, charElement.xEnd, charElement.yEnd)
                if (rect.contains(intX, intY)) {
                    return charElement
                }
            }
        }
        return null
    }

    /**
     * Checks paragraph marks first, then user notes, then clears a selection, then tests the
     * center third; only when none of these apply is false returned so the animation handles the
     * up.
     */
    private fun handleTap(tapX: Int, tapY: Int): Boolean {
        // dispatch on tap touch event
        touchListener?.onTapDown(tapX, tapY)
        val sparseArray = layout.getParagraphMarks()
        val size = sparseArray.size()
        for (i in 0 until size) {
            val selectionInfo = sparseArray.valueAt(i)
            if (layout.isInPage(pageData, selectionInfo.getStartIndex(), selectionInfo.getEndIndex())) {
                for (rect in selectionInfo.getRects()) {
                    if (rect.contains(tapX, tapY)) {
                        val lines = getParagraphLines(selectionInfo.getParagraphId())
                        if (lines.isNotEmpty()) {
                            // Widens the mark to its whole paragraph: the start becomes the first
                            // line's index and the text joins every line's string before the
                            // listener is called.
                            selectionInfo.setStartIndex(lines.first().startIndex)
                            val sb = StringBuilder()
                            val iterator = lines.iterator()
                            while (iterator.hasNext()) {
                                sb.append(iterator.next().lineStr)
                            }
                            selectionInfo.setSelectedText(sb.toString())
                            noteClickListener?.onNoteClick(selectionInfo, 10102)
                            return true
                        }
                    }
                }
            }
        }

        // A tap inside a note area on this page consumes the tap, even when no character is found
        // and no menu appears.
        val userNotes = layout.getUserNotes()
        for (userNote in userNotes) {
            if (layout.isNoteInPage(pageData, userNote)) {
                for (rect in userNote.areas) {
                    if (rect.contains(tapX, tapY)) {
                        val charAt = findCharAt(tapX.toFloat(), tapY.toFloat())
                        val bookNotes: MutableList<UserNote> = ArrayList()
                        if (charAt != null) {
                            for (bookNote in userNotes) {
                                // Gathers every note covering the tapped character, so overlapping
                                // notes share one menu; a note spanning 10 to 20 covers characters
                                // 10 through 19.
                                if (charAt.startEle >= bookNote.startElement && charAt.startEle + 1 <= bookNote.endElement) {
                                    bookNotes.add(bookNote)
                                }
                            }
                        }
                        if (bookNotes.isNotEmpty()) {
                            showNoteMenu(userNote.areas.first().top, userNote.areas.last().bottom, bookNotes)
                        }
                        return true
                    }
                }
            }
        }
        // A tap outside every rect of the current selection clears it and is consumed.
        if (selectInfo.getRects().isNotEmpty() && selectInfo.getRects().none { it.contains(tapX, tapY) }) {
            clearSelection()
            return true
        }
        // With viewWidth 1080 the center band runs from x 360 to 720 over the full height.
        if (centerRect == null) {
            centerRect =
                RectF((viewWidth / 3).toFloat(), 0f, (viewWidth / 3 * 2).toFloat(), viewHeight.toFloat())
        }
        if (centerRect!!.contains(
                mStartX.toFloat(), mStartY.toFloat()
            )
        ) {
            touchListener?.onDismiss()
            touchListener?.onCenterTap(tapX, tapY)
            return true
        }
        return false
    }

    fun drawBitmap(bitmap: Bitmap, update: Boolean, index: Int) {
        layout.drawBitmap(bitmap, update, index)
    }

    /**
     * The bitmap is kept as mBitmap, so later dispatchDraw calls paint the child views into it.
     */
    fun drawPage(bitmap: Bitmap, update: Boolean, forward: Boolean) {
        layout.drawPage(bitmap, update, forward, this.pageAnimMode)
        this.mBitmap = bitmap
    }

    override fun onDraw(canvas: Canvas) {
        pageAnim!!.draw(canvas)
    }

    /**
     * Cancels a horizontal turn in progress, sets forward to true and redraws the next bitmap with
     * a full refresh.
     */
    fun onPrevPageTurn() {
        if (!prepared) return
        if (pageAnim is HorizonPageAnim) {
            (pageAnim as HorizonPageAnim).resetTurn()
        }
        forward = true
        controller?.drawPage(nextBitmap, false, forward, true, false)
    }

    /**
     * Returns the last line whose area spans y, edges included, so a later overlapping line wins;
     * null when no line spans y.
     */
    private fun findLineAt(point: Point, list: List<LineInfo>): LineInfo? {
        val iterator = list.iterator()
        var lineInfo: LineInfo? = null
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.areaRect.bottom >= point.y && next.areaRect.top <= point.y) {
                lineInfo = next
            }
        }
        return lineInfo
    }

    /**
     * Scans pages in order and stops at the first non-matching line after a match, so only the
     * first contiguous run of the paragraph is returned. The list is empty without a controller.
     */
    private fun getParagraphLines(paragraphId: Int): List<LineInfo> {
        val arrayList = ArrayList<LineInfo>()
        val pageList = this.controller?.getPageList() ?: return arrayList
        loop0@ for (data: PageData in pageList) {
            for (lineInfo: LineInfo in data.lines) {
                if (lineInfo.paragraphId == paragraphId) {
                    arrayList.add(lineInfo)
                } else if (arrayList.isNotEmpty()) {
                    break@loop0
                }
            }
        }
        return arrayList
    }

    /**
     * Only runs while attached; backward mode draws into the animation's current bitmap, which
     * needs pageAnim.
     */
    fun refreshPage(refresh: Boolean) {
        if (isAttachedToWindow) {
            controller?.drawPage(if (forward) nextBitmap else pageAnim!!.getCurrentBitmap(), false, forward, refresh, true)
        }
    }

    fun refreshCurrent() {
        controller?.drawPage(nextBitmap, false, forward, true, true)
    }

    /**
     * One controller per view: the book argument matters only on the first call, and later calls
     * return the existing controller.
     */
    fun obtainPageController(book: BookInfo): PageController {
        val current = controller
        if (current != null) {
            return current
        }
        val created: PageController = DefaultPageController(this, book)
        controller = created
        // Without a size yet, onSizeChanged or isReadyToDraw prepares the display later.
        if (viewWidth != 0 || viewHeight != 0) {
            created.prepareDisplay(viewWidth, viewHeight)
        }
        return controller!!
    }

    fun setBookNoteClickListener(onNoteClickListener: OnNoteClickListener) {
        noteClickListener = onNoteClickListener
    }

    fun setLetterSpace(letterSpace: Float) {
        layout.setLetterSpace(letterSpace)
    }

    fun setLineSpace(ratio: Float) {
        layout.setLineSpace(ratio)
    }

    fun setNightMode(nightMode: Boolean) {
        layout.setNightMode(nightMode)
    }

    /**
     * Ignored, and pageAnimMode left unchanged, until both sides are non-zero; every call builds a
     * fresh animation, and modes not listed fall back to the simulation animation.
     */
    fun setPageMode(pageMode: PageAnimMode) {
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }
        this.pageAnimMode = pageMode
        when (pageMode) {
            PageAnimMode.SIMULATION -> pageAnim = SimulationPageAnim(
                viewWidth,
                viewHeight,
                this,
                pageAnimListener
            )
            PageAnimMode.COVER -> pageAnim = CoverPageAnim(
                viewWidth,
                viewHeight,
                this,
                pageAnimListener
            )
            PageAnimMode.SLIDE -> pageAnim = SlidePageAnim(
                viewWidth,
                viewHeight,
                this,
                pageAnimListener
            )
            PageAnimMode.NONE -> pageAnim = NonePageAnim(
                viewWidth,
                viewHeight,
                this,
                pageAnimListener
            )
            PageAnimMode.SCROLL -> pageAnim = ScrollPageAnim(
                viewWidth,
                viewHeight,
                0,
                0,
                this,
                pageAnimListener
            )
            else -> pageAnim = SimulationPageAnim(
                viewWidth,
                viewHeight,
                this,
                pageAnimListener
            )
        }
    }

    fun setPageStyle(pageStyle: PageStyle?) {
        if (pageStyle != null) {
            layout.setPageStyle(pageStyle)
        }
    }

    fun setPrepare(prepared: Boolean) {
        this.prepared = prepared
    }

    fun setShareLongImgClickListener(onShareListener: OnShareListener) {
        shareListener = onShareListener
    }

    fun setTextSize(textSize: Int) {
        layout.setTextSize(textSize)
    }

    fun setTipTextSize(tipTextSize: Int) {
        layout.setTipTextSize(tipTextSize)
    }

    fun setTouchListener(touchListener: PageTouchListener) {
        this.touchListener = touchListener
    }

    fun setTypeface(typeface: Typeface) {
        layout.setTypeface(typeface)
    }

    fun setViewStatus(viewStatus: Int) {

    }

    /**
     * A character index plus two rects: the handle rect is hit-tested on down and the line rect is
     * the drawn bar; updateCursors changes both in place.
     */
    class SelectionCursor {
        private var index = 0
        private val handleRect = Rect()
        private val lineRect = Rect()

        fun clear() {
            handleRect.setEmpty()
            lineRect.setEmpty()
            index = 0
        }

        fun getIndex(): Int {
            return index
        }

        fun getLineRect(): Rect {
            return lineRect
        }

        fun getHandleRect(): Rect {
            return handleRect
        }

        fun setIndex(index: Int) {
            this.index = index
        }
    }


    /**
     * Callbacks for the host. onTouchDown's return value gates the rest of each gesture; the
     * others report taps, slop crossings, drags, releases and page-turn events.
     */
    interface PageTouchListener {
        fun onTouchDown(tapX: Int, tapY: Int): Boolean

        fun onTouchSlop(x: Int, y: Int)

        fun onTapDown(tapX: Int, tapY: Int)

        fun onCenterTap(tapX: Int, tapY: Int)

        fun onTouchRelease(x: Int, y: Int)

        fun onLongPressStart(centerX: Int, centerY: Int)

        fun onDragMove(centerX: Int, centerY: Int)

        fun onTouchCancel()

        fun cancel()

        fun onCursorDrag(x: Int, y: Int)

        fun onPageTurnPrepare()

        fun onPageTurnEnd()

        fun onDismiss()
    }

    /**
     * Rects live in a CopyOnWriteArrayList; emptiness depends only on the rects, and reset leaves
     * paragraphId unchanged.
     */
    class SelectionInfo {
        private var rects = CopyOnWriteArrayList<Rect>()
        private var startIndex = 0
        private var endIndex = 0
        private var selectedText = ""
        private var pageIndex = 0
        private var paragraphId = 0

        fun reset() {
            startIndex = 0
            endIndex = 0
            rects.clear()
            selectedText = ""
            pageIndex = 0
        }

        fun getRects(): CopyOnWriteArrayList<Rect> {
            return rects
        }

        fun getEndIndex(): Int {
            return endIndex
        }

        fun getParagraphId(): Int {
            return paragraphId
        }

        fun getStartIndex(): Int {
            return startIndex
        }

        fun isSelectEmpty(): Boolean {
            return rects.isEmpty()
        }

        fun setEndIndex(endIndex: Int) {
            this.endIndex = endIndex
        }

        fun setPageIndex(pageIndex: Int) {
            this.pageIndex = pageIndex
        }

        fun setStartIndex(startIndex: Int) {
            this.startIndex = startIndex
        }

        fun setSelectedText(selectedText: String) {
            this.selectedText = selectedText
        }
    }

    /**
     * Null until setPageMode has created an animation.
     */
    private val nextBitmap: Bitmap?
        get() {
            if (pageAnim == null) {
                return null
            }
            return pageAnim!!.getNextBitmap()
        }

    val titlePaint: Paint get() = layout.getTitlePaint()

    val topTipPaint: Paint get() =  layout.getTopTipPaint()

    val bgBitmap: Bitmap? get() = pageAnim?.getBgBitmap()

    val titleSize: Int get() = layout.getTitleSize()

    val marginWidth: Int get() = layout.getMarginWidth()

    val textSize: Int get() = layout.getTextSize()

    val marginHeight:Int get() = layout.getMarginHeight()

    val lineSpace: Int get() = layout.getLineSpace()

    val textPaint: Paint get() = layout.getTextPaint()

    val paragraphSpace: Int get() = layout.getParagraphSpace()

    val marginBottom: Int get() = layout.getMarginBottom()

    val titleInterval: Int get() = layout.getTitleInterval()

    val marginTop: Int get() = layout.getMarginTop()

    /**
     * Stops any running animation; throws if none exists.
     */
    fun resetAnim() {
        pageAnim!!.abortAnim()
    }

    val selectDrawArea: List<Rect> get() {
        return selectInfo.getRects()
    }

    /**
     * Returns true whether or not a next page existed.
     */
    fun turnNext(): Boolean {
        startPageTurn(PageAnimation.Effect.NEXT)
        return true
    }

    fun turnPrev(): Boolean {
        startPageTurn(PageAnimation.Effect.PRE)
        return true
    }

    fun closePayView() {
        removePayView()
    }

    /**
     * Reports onPageTurnEnd to the listener before asking the controller for the previous page.
     */
    private fun tryPrevPage(): Boolean {
        touchListener?.onPageTurnEnd()
        return controller!!.prev()
    }

    /**
     * Any running animation is stopped first. A forward turn starts from the bottom-right corner
     * and a backward turn from the bottom-left; the animation starts only if the controller found
     * a page.
     */
    private fun startPageTurn(direction: PageAnimation.Effect) {
        resetAnim()
        val pageAnim = pageAnim!!
        //当是下一页的时候
        if (direction == PageAnimation.Effect.NEXT) {
            pageAnim.setStartPoint(viewWidth.toFloat(), viewHeight.toFloat())
            pageAnim.setTouchPoint(viewWidth.toFloat(), viewHeight.toFloat())
            val hasNext = tryNextPage()
            pageAnim.setDirection(direction)
            if (!hasNext) {
                return
            }
        } else {
            pageAnim.setStartPoint(0F, viewHeight.toFloat())
            pageAnim.setTouchPoint(0F, viewHeight.toFloat())
            pageAnim.setDirection(direction)
            if (!tryPrevPage()) {
                return
            }
        }
        pageAnim.startAnim()
        postInvalidate()
    }
}
