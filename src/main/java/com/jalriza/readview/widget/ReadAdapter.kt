package com.jalriza.readview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reader.settings.ReaderSettings
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.ReadTimeRecord
import com.jalriza.exitCarpenterUniversalActual.legal.ReadPresenter
import com.jalriza.romanfic.R
import page.PageStyle
import touch.TouchConfig

/**
 * The reader's scroll mode: the book's chapters one under another, each a title over its text in the
 * reading settings' size, font, line space and colours. A chapter without text is asked of the loader
 * when it comes into view. A tap goes to the read-touch listener (the screen turns or opens the menu),
 * a tap on the top or bottom edge to the edge listener.
 */
class ReadAdapter(private val context: Context, chapters: List<BookChapter>?, private val loader: ReadPresenter) :
    RecyclerView.Adapter<ReadAdapter.Holder>() {

    /**
     * The root LinearLayout is the item view; title sits above text, both built in
     * onCreateViewHolder.
     */
    class Holder(val title: TextView, val text: TextView, root: LinearLayout) : RecyclerView.ViewHolder(root)

    /**
     * A copy of the caller's list, so later changes to that list don't reach the adapter; null
     * starts it empty.
     */
    private val chapters = ArrayList<BookChapter>(chapters ?: emptyList())
    /**
     * Cids already asked of the loader, so a chapter is requested once until its load reports
     * back. Chapters with a null cid share one entry.
     */
    private val requested = HashSet<String?>()
    private var book: BookInfo? = null
    private var recyclerView: RecyclerView? = null
    private var readTouchListener: ((View?, MotionEvent?) -> Boolean)? = null
    private var edgeTouchListener: (() -> Unit)? = null
    private var recommendBooks: List<BookInfo> = emptyList()
    private var inBookShelf = false
    private var reading = true
    private var error = false
    /**
     * -1 means no reading place is waiting to be taken again.
     */
    private var pendingPosition = -1
    /**
     * Wall-clock start of the current reading stretch; pause and restart set it anew.
     */
    private var readStart = System.currentTimeMillis()

    init {
        // Assigning the property replaces any earlier callback, so only this adapter hears loaded
        // chapters.
        loader.onChapterLoaded = { chapter -> notifyChapter(chapter.cid) }
    }

    /** The chapter at the top of the screen. */
    val currentChapterIndex: Int
        get() = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: 0

    /** How far the top chapter is scrolled past the top of the screen, in pixels. */
    val topOffset: Int
        get() = recyclerView?.getChildAt(0)?.top?.let { -it } ?: 0

    /**
     * Returns the adapter's own list, not a copy, so it follows later setChapters calls.
     */
    fun getChapterList(): List<BookChapter> = chapters

    fun chapterList(): List<BookChapter> = chapters

    /** The unlock panel covers the lower screen while the chapter on top is locked. */
    fun isPanelShowing(): Boolean = chapters.getOrNull(currentChapterIndex)?.introBean?.needPay == true

    /**
     * The listener gets the list and the tap, only for taps outside the edge bands while
     * TouchConfig.pageTurnEnabled; its result is ignored.
     */
    fun setOnReadTouchListener(listener: (View?, MotionEvent?) -> Boolean) {
        readTouchListener = listener
    }

    fun setOnEdgeTouchListener(listener: () -> Unit) {
        edgeTouchListener = listener
    }

    fun setBookInfo(book: BookInfo?) {
        this.book = book
    }

    fun bindBook(book: BookInfo?) {
        setBookInfo(book)
        // The book's chapters are taken only while the adapter has none; a list already shown is
        // kept.
        book?.chapters?.let { if (chapters.isEmpty()) setChapters(it) }
    }

    fun setInBookShelf(inShelf: Boolean) {
        inBookShelf = inShelf
    }

    fun setRecommendBooks(books: List<BookInfo>) {
        recommendBooks = books
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setChapters(list: List<BookChapter>?) {
        // Null keeps the current list; an empty list clears it.
        if (list == null) return
        chapters.clear()
        chapters.addAll(list)
        error = false
        notifyDataSetChanged()
        // The list changed, so a waiting reading place is applied again against the new size.
        if (pendingPosition >= 0) setReadPosition(pendingPosition)
    }

    fun setCatalog(list: List<BookChapter>?, isFree: Boolean) = setChapters(list)

    fun updateChapters(list: List<BookChapter>?) = setChapters(list)

    /** Asks the loader for a chapter's text (once, until it arrives or fails). */
    fun loadChapter(chapter: BookChapter) {
        // add() is false for a cid already asked for, which blocks a second request. The index is
        // -1 for a chapter not in the list.
        if (requested.add(chapter.cid)) {
            loader.loadChapter(book, listOf(chapter), chapters.indexOf(chapter))
        }
    }

    /**
     * A chapter matches by cid or chapter_id, first match wins; a null id matches a chapter whose
     * cid is null.
     */
    private fun indexOf(id: String?): Int =
        chapters.indexOfFirst { TextUtils.equals(it.cid, id) || TextUtils.equals(it.chapter_id, id) }

    private fun notifyChapter(id: String?) {
        // Cleared first, so a chapter still without text is asked for again at its next bind.
        requested.remove(id)
        val pos = indexOf(id)
        if (pos >= 0) notifyItemChanged(pos)
        // A loaded text changes item heights, so the waiting reading place is taken again.
        if (pendingPosition >= 0) setReadPosition(pendingPosition)
    }

    fun scrollToChapter(id: String?) {
        val pos = indexOf(id)
        if (pos >= 0) setReadPosition(pos)
    }

    fun jumpToChapter(id: String?) = scrollToChapter(id)

    fun skipToChapter(id: String?) = scrollToChapter(id)

    /** Back to the top of the current chapter (smoothly, or at once). */
    fun scrollTo(offset: Int, immediately: Boolean) {
        // With immediately, the chapter's top lands offset pixels above the screen (offset 120
        // puts it 120 px up); the smooth path ignores offset.
        val pos = currentChapterIndex
        val manager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        if (immediately) manager.scrollToPositionWithOffset(pos, -offset) else recyclerView?.smoothScrollToPosition(pos)
    }

    fun getReadPosition(): Int = currentChapterIndex

    /**
     * The reading place shows at the top, and is taken again as chapters and their texts arrive (a short list
     * can't bring it up yet) until the reader touches the list.
     */
    fun setReadPosition(position: Int) {
        pendingPosition = position
        val manager = recyclerView?.layoutManager as? LinearLayoutManager
        if (manager != null && chapters.isNotEmpty()) {
            // Clamped to the list, e.g. position 7 with 5 chapters scrolls to 4.
            manager.scrollToPositionWithOffset(position.coerceIn(0, chapters.size - 1), 0)
        }
    }

    fun setReadingState(book: BookInfo?, reading: Boolean) {
        this.reading = reading
    }

    /** The screen pauses: the book's reading since it showed is kept for the read-time upload (10 s or more, as paged). */
    fun onReaderPause(book: BookInfo?, reading: Boolean) {
        setReadingState(book, reading)
        // Read time under 10000 ms, or a book without book_id, is not saved. The restart below
        // drops that stretch either way.
        if (book?.book_id != null && System.currentTimeMillis() - readStart >= 10000) {
            ReadTimeRecord.saveReadTimeRecord(book.book_id, readStart)
        }
        readStart = System.currentTimeMillis()
    }

    fun onActivityRestart() {
        reading = true
        readStart = System.currentTimeMillis()
        reloadCurrent()
    }

    /** The current chapter's text is asked for again (a reward or top-up may have unlocked it). */
    fun reloadCurrent() {
        val chapter = chapters.getOrNull(currentChapterIndex) ?: return
        // Only a chapter without text is asked again. Clearing requested forces the request even
        // if one is still outstanding.
        if (TextUtils.isEmpty(chapter.txt)) {
            requested.remove(chapter.cid)
            loadChapter(chapter)
        }
    }

    fun updateChapterContent(cid: String?, url: String?, txt: String?) {
        // An unknown cid changes nothing.
        val chapter = chapters.getOrNull(indexOf(cid)) ?: return
        chapter.url = url
        chapter.txt = txt
        // Only a non-empty text lifts the lock; an empty one leaves the chapter to be asked again
        // when it rebinds.
        if (!TextUtils.isEmpty(txt)) chapter.introBean = null
        notifyChapter(cid)
    }

    /** Bought chapters (BookChapter or cid) open: their text is asked for. */
    fun onChaptersPurchased(bought: List<*>?) {
        bought?.forEach { item ->
            val chapter = chapters.getOrNull(indexOf(if (item is BookChapter) item.cid else item.toString()))
            if (chapter != null) {
                chapter.need_pay = 0
                chapter.introBean = null
                requested.remove(chapter.cid)
                loadChapter(chapter)
            }
        }
    }

    fun updateChapterText(txt: String?) {
        chapters.getOrNull(currentChapterIndex)?.let { it.txt = txt; notifyItemChanged(currentChapterIndex) }
    }

    fun refreshChapterTitle(title: String?) {
        chapters.getOrNull(currentChapterIndex)?.let { it.title = title; notifyItemChanged(currentChapterIndex) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showError() {
        // The error tip shows only for unlocked chapters without text; setChapters clears it.
        error = true
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshTheme() = notifyDataSetChanged()

    override fun getItemCount(): Int = chapters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        val title = TextView(context)
        val text = TextView(context)
        root.addView(title)
        root.addView(text)
        return Holder(title, text, root)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chapter = chapters[position]
        val settings = ReaderSettings.getInstance()
        val style = if (settings.isNightMode) PageStyle.night() else settings.readBackground
        val color = ContextCompat.getColor(context, style.fontColor)
        val typeface = when (settings.textFont) {
            1 -> Typeface.createFromAsset(context.assets, "font/font_type_1.ttf")
            2 -> Typeface.createFromAsset(context.assets, "font/font_type_2.ttf")
            else -> Typeface.DEFAULT
        }
        // a locked chapter takes the screen, as the unlock panel covers it, so the list can bring it to the top
        holder.itemView.minimumHeight = if (chapter.introBean?.needPay == true) recyclerView?.height ?: 0 else 0
        holder.title.text = chapter.title
        holder.title.setTextColor(color)
        // The title is 4 sp larger than the text, e.g. 22 sp over 18 sp.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.textSize + 4f)
        holder.title.typeface = Typeface.create(typeface, Typeface.BOLD)
        holder.text.setTextColor(color)
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.textSize.toFloat())
        holder.text.typeface = typeface
        // lineSpace adds to a 1x multiplier, e.g. 0.5 gives 1.5 line height.
        holder.text.setLineSpacing(0f, 1f + settings.lineSpace)
        holder.text.text = when {
            // A lock wins over text and error; only a chapter with none of these shows loading and
            // is requested.
            chapter.introBean?.needPay == true -> context.getString(R.string.read_chapter_locked) + "\n" +
                context.getString(R.string.read_chapter_price, chapter.introBean.price)
            !TextUtils.isEmpty(chapter.txt) -> chapter.txt
            error -> context.getString(R.string.error_data_tip)
            else -> context.getString(R.string.loading).also { loadChapter(chapter) }
        }
    }

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        recyclerView = view
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // confirmed after the list has taken the lifted finger, which would stop a page scroll started here
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // The edge bands are a tenth of the list height each: at 2000 px, taps above 200
                // or below 1800.
                val edge = view.height / 10
                if (e.y < edge || e.y > view.height - edge) edgeTouchListener?.invoke()
                else if (TouchConfig.pageTurnEnabled) readTouchListener?.invoke(view, e)
                return true
            }
        })
        view.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Touching the list drops the waiting reading place, so arriving texts no longer
                // pull the view back.
                if (e.action == MotionEvent.ACTION_DOWN) pendingPosition = -1
                detector.onTouchEvent(e)
                // False leaves every event to the list, so scrolling still works while the
                // detector watches.
                return false
            }
        })
        // A reading place set before the list was attached is applied now.
        if (pendingPosition >= 0) setReadPosition(pendingPosition)
    }
}
