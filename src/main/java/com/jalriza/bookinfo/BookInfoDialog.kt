/*
 * Opens BookIntroFragment for a book, passing only its intro (an empty string when null), applying
 * the cancelable flag and tagging the dialog differently inside the reader.
 */
package com.jalriza.bookinfo

import androidx.fragment.app.FragmentManager
import com.github.bean.database.table.BookInfo
import com.jalriza.romanfic.shucheng.BookIntroFragment

/** The book's information: its intro, in the intro dialog (BookIntroFragment). */
object BookInfoDialog {
    @JvmStatic
    fun show(fragmentManager: FragmentManager, book: BookInfo, inReader: Boolean, cancelable: Boolean) {
        val dialog = BookIntroFragment.newInstance(book.intro ?: "")
        dialog.isCancelable = cancelable
        dialog.show(fragmentManager, if (inReader) "reader_book_info" else "book_info")
    }
}
