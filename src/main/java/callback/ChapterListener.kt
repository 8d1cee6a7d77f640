package callback

import com.github.bean.database.table.BookChapter

/** Answers about one book's chapters, each tagged with the book it is for. */
interface ChapterListener {
    /**
     * chapters may be null when the catalog answer held none.
     */
    fun onCatalogFetched(bookId: String?, chapters: MutableList<BookChapter>?)

    fun onChapterCountChanged(chapterCount: Int, comBookId: String?)

    fun onChapterListResult(comBookId: String?, list: List<BookChapter>?)
}
