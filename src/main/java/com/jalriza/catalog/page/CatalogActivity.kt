package com.jalriza.catalog.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.github.bean.database.table.BookInfo
import com.jalriza.romanfic.shucheng.CatalogFragment

/** A book's chapter list (the reader's CatalogFragment), opened from the book detail page. */
class CatalogActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CatalogFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    companion object {
        /** showLock marks the unpaid chapters; bookId is the id the catalog is asked for. */
        fun start(activity: Activity?, showLock: Boolean, bookId: String?, firstChapterId: String?, title: String?) {
            // Nothing opens without an activity or a book id.
            if (activity == null || bookId.isNullOrEmpty()) return
            // A bare BookInfo with only id, first chapter and title; every other field keeps its
            // default.
            val book = BookInfo()
            book.book_id = bookId
            book.first_chapter_id = firstChapterId
            book.title = title
            activity.startActivity(
                Intent(activity, CatalogActivity::class.java).putExtra("book_info", book).putExtra("show_lock", showLock)
            )
        }
    }
}
