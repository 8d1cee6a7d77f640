/*
 * Shows a book's chapter list and keeps it current. onCreateView reads the arguments and builds a
 * ListView whose adapter draws straight from the chapters list. onViewCreated first shows the
 * chapters the book already carries, then registers with ChapterManager and asks CatalogLoader for
 * the catalog. Fetched catalogs refill that list in place, and onDestroyView unregisters the
 * listener.
 */
package com.jalriza.romanfic.shucheng

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import callback.ChapterListener
import catalog.CatalogLoader
import chapter.ChapterManager
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.romanfic.R
import contract.ReadView

/**
 * The reader's catalog drawer: the book's chapters (a lock on the unpaid ones when show_lock), with the
 * chapter count and the latest update on top. Picking a chapter opens it in the reader and closes the drawer;
 * outside the reader (the book detail's catalog) it starts the reader on that chapter.
 */
class CatalogFragment : Fragment(), ChapterListener {
    private var book: BookInfo? = null
    private var listView: ListView? = null
    private var header: TextView? = null
    /**
     * Declared as a val, so the adapter always reads this same list; updates clear and refill it.
     */
    private val chapters = ArrayList<BookChapter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        book = args.getParcelable("book_info")
        val showLock = args.getBoolean("show_lock")
        val list = ListView(requireContext())
        header = TextView(requireContext()).also { it.setPadding(32, 32, 32, 16) }
        // This must come after the header is built, because showCount writes through header?. An
        // earlier call would change nothing.
        showCount(args.getInt("totalCount"))
        list.addHeaderView(header, null, false)
        list.adapter = object : ArrayAdapter<BookChapter>(requireContext(), android.R.layout.simple_list_item_1, chapters) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                val chapter = chapters[position]
                view.text = if (showLock && chapter.need_pay == 1) "${chapter.title} \uD83D\uDD12" else chapter.title
                return view
            }
        }
        // Click positions include the header, so its count is subtracted: with one header, a tap
        // at position 1 maps to the first chapter, index 0.
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val chapter = chapters[position - list.headerViewsCount]
            (activity as? ReadView)?.let {
                // Inside the reader both overloads are told, by id and by chapter. Any other host
                // starts the reader at the chapter's id, or at "" when it has none.
                it.onChapterSelected(chapter.cid)
                it.onChapterSelected(chapter)
            } ?: MemorialInsufficientAbsence.startWithChapter(activity, book, chapter.cid ?: "", null)
            // Only a host that has this drawer is affected; elsewhere the lookup gives null and
            // nothing closes.
            activity?.findViewById<DrawerLayout>(R.id.read_dl_slide)?.closeDrawer(GravityCompat.START)
        }
        listView = list
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a book id, nothing loads and no listener is added.
        val bookId = book?.book_id ?: return
        book?.chapters?.let { showChapters(it) }
        ChapterManager.getInstance().addListener(bookId, this)
        CatalogLoader.getInstance().loadCatalog(bookId, chapters)
    }

    override fun onDestroyView() {
        ChapterManager.getInstance().removeListener(book?.book_id, this)
        super.onDestroyView()
    }

    /**
     * addHeaderView wrapped the adapter, so the notify has to go through HeaderViewListAdapter's
     * wrappedAdapter to reach the ArrayAdapter.
     */
    private fun showChapters(list: List<BookChapter>) {
        chapters.clear()
        chapters.addAll(list)
        (listView?.adapter as? android.widget.HeaderViewListAdapter)?.wrappedAdapter
            ?.let { (it as ArrayAdapter<*>).notifyDataSetChanged() }
    }

    override fun onCatalogFetched(bookId: String?, chapters: MutableList<BookChapter>?) {
        // isAdded drops answers that arrive after the fragment has left its activity.
        if (chapters != null && isAdded) showChapters(chapters)
    }

    // The catalog's count: a start without the total (the book detail's) shows it too.
    override fun onChapterCountChanged(chapterCount: Int, comBookId: String?) = showCount(chapterCount)

    /**
     * A count of 120 with last_update gives two lines, the count and then the update text. Without
     * last_update, only the count shows.
     */
    private fun showCount(count: Int) {
        header?.text = listOfNotNull("$count chapters", arguments?.getString("last_update")).joinToString("\n")
    }

    override fun onChapterListResult(comBookId: String?, list: List<BookChapter>?) {
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): CatalogFragment = CatalogFragment().also { it.arguments = bundle }
    }
}
