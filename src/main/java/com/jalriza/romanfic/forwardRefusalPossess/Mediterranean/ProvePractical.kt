/*
 * A host activity for a book-detail screen. start() passes the book id under
 * BookDetailFragment.bookIdKey. initData reads it back with the optional "from" extra, builds a
 * BookDetailFragment and places it in android.R.id.content. If no fragment can be built, the
 * activity closes itself.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import android.content.Context
import android.os.Bundle
import android.view.View

import com.baidu.baselibrary.request.EmptyPresenter
import com.benefit.novelverse.databinding.FragmentBookDetailBinding
import com.jalriza.calculation.consequence.BaseMvvmActivity
import com.jalriza.romanfic.shucheng.BookDetailFragment
import com.tencent.common.util.FragmentUtils

import launcher.ActivityLauncher

class ProvePractical : BaseMvvmActivity<FragmentBookDetailBinding, EmptyPresenter>() {
    companion object{
        /**
         * Does nothing for a null context or a null or empty book id, so no detail screen opens
         * without an id.
         */
        fun start(context: Context?, bookId: String?) {
            if (context == null || bookId.isNullOrEmpty()) {
                return
            }
            ActivityLauncher.startWithExtra(context, ProvePractical::class.java, BookDetailFragment.bookIdKey, bookId)
        }
    }
    override fun initData() {
        val bookId = intent.getStringExtra(BookDetailFragment.bookIdKey)
        val bookDetailFragment: BookDetailFragment? =  BookDetailFragment.newInstance(bookId, getIntent().getStringExtra("from"))
        // A null result from newInstance finishes the activity instead of leaving an empty screen.
        if (bookDetailFragment != null) {
            FragmentUtils.replaceFragment(supportFragmentManager, bookDetailFragment, android.R.id.content, false)
        } else {
            finish()
        }
    }

    override fun initListener() {
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        // The base title bar is hidden, leaving the detail screen's own content to fill the
        // window.
        baseBinding.titleBar.visibility = View.GONE
    }

    override fun getPageName(): String {
        return "book_details_page"
    }
}
