package com.jalriza.exitCarpenterUniversalActual.legal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.api.ApiUrls
import app.common.CryptoConfig
import callback.ApiCallback
import callback.ChapterListener
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.book.ChapterListBean
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.github.bean.model.ChapterIntroBean
import contract.ReadView
import dao.BookDao
import helper.PrefsHelper
import helper.ChapterFileUtils
import java.io.File
import listener.DataListener

/**
 * The reader's chapter presenter: the catalog, each chapter's text and pay state, the end-of-book
 * recommendations and the read flag, answered to the reader screen. It lives as long as the screen.
 */
class ReadPresenter : BasePresenter<ReadView>(), DefaultLifecycleObserver {

    /** The chapter text as the content endpoint sends it. */
    private class ChapterText {
        var content: String? = null
        var needPay = false
        var notEnough: Boolean? = null
        var price = 0
    }

    /** Told of each chapter whose text (or pay state) arrived, besides the screen (the scroll reader). */
    var onChapterLoaded: ((BookChapter) -> Unit)? = null

    private class ReadFlag {
        var flag: String? = null
    }

    /** The book's catalog: only its free chapters when freeOnly, else all of them. */
    fun getFreeChapters(bookId: String?, freeOnly: Boolean) {
        // Without a book id nothing is sent, and the screen gets no load-finished call either.
        if (bookId.isNullOrEmpty()) return
        post(ApiUrls.bookChapters, mapOf("book_id" to bookId), object : ApiCallback<ChapterListBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: ChapterListBean?) {
                // A null body counts as an empty catalog: the count is 0 and the book id handed on
                // is null.
                val all = data?.chapters ?: emptyList()
                (mView as? ChapterListener)?.onChapterCountChanged(all.size, all.firstOrNull()?.com_book_id)
                // The screen gets the filtered list, but the count above is always of the whole
                // catalog.
                mView?.onChapterListLoaded(if (freeOnly) all.filter { it.isFree } else all, freeOnly)
                mView?.onLoadFinished()
                // the whole catalog is in: the screen jumps to the chapter it was opened on and asks
                // for the books to recommend at its end
                if (!freeOnly) {
                    mView?.onChaptersLoaded(all)
                    (mView as? ChapterListener)?.onCatalogFetched(bookId, ArrayList(all))
                }
            }

            override fun onFail(e: ApiException?) {
                // the server can't be reached: the chapters kept for the book (read or downloaded) are its catalog
                if (e?.code == ApiException.CODE_NO_RESPONSE) {
                    // return leaves onFail at once. The kept chapters go through onSuccess, so
                    // freeOnly still filters them. An empty cache calls onFail(null), and a null
                    // exception has no code, so it falls to the error steps below.
                    return BookDao.getInstance().queryChapters(false, bookId, object : DataListener {
                        @Suppress("UNCHECKED_CAST")
                        override fun onData(data: Any?) = onSuccess(null, ChapterListBean().also { it.chapters = data as List<BookChapter> })

                        override fun onEmpty() = onFail(null)
                    })
                }
                mView?.onLoadFinished()
                mView?.showLoading(false)
                mView?.onChapterLoadError()
            }
        })
    }

    /** Fetches the text of each chapter; each one reaches the screen as it arrives. */
    fun loadChapter(book: BookInfo?, chapters: List<BookChapter>, currentIndex: Int) {
        val bookId = book?.book_id ?: return
        // One request per chapter, all in flight together, so replies can reach the screen in any
        // order.
        for (chapter in chapters) {
            val params = mapOf("book_id" to bookId, "chapter_id" to chapter.chapter_id)
            post(ApiUrls.bookChapterContent, params, object : ApiCallback<ChapterText>() {
                override fun onSuccess(result: HttpResult<*>?, data: ChapterText?) {
                    // A null body changes nothing on the chapter and tells nobody.
                    if (data == null) return
                    // The pay state is set again on every reply, so a chapter no longer marked
                    // needPay loses its intro bean.
                    chapter.introBean = if (data.needPay) ChapterIntroBean().also {
                        it.needPay = true
                        it.notEnough = data.notEnough
                        it.price = data.price
                    } else null
                    // A reply without text is not saved; the chapter goes on with its new pay
                    // state and whatever txt it already held.
                    if (data.content.isNullOrEmpty()) {
                        mView?.onChapterReady(chapter)
                        onChapterLoaded?.invoke(chapter)
                    } else {
                        saveChapterContentAndNotifyUpdate(bookId, chapter, data.content)
                    }
                }

                override fun onFail(e: ApiException?) {
                    // the server can't be reached: a downloaded chapter is read back from its file
                    if (e?.code == ApiException.CODE_NO_RESPONSE && CryptoConfig.hasChapterFile(bookId, chapter.chapter_id, chapter.update_time)) {
                        val file = File(CryptoConfig.getChapterPath(bookId, chapter.chapter_id, chapter.update_time))
                        saveChapterContentAndNotifyUpdate(bookId, chapter, ChapterFileUtils.readText(file))
                    } else if (e?.code == 10005 || e?.code == 20020) mView?.onSpecialError(e) else mView?.onChapterLoadError()
                }
            })
        }
    }

    /** A chapter whose text is not held yet: fetched again through its book and chapter id. */
    fun getChapterContentByUrl(chapter: BookChapter) {
        // loadChapter reads only book_id from the book, so this stub is enough. A null
        // chapter.book_id makes it return without a request.
        loadChapter(BookInfo().also { it.book_id = chapter.book_id }, listOf(chapter), 0)
    }

    /** Keeps the chapter's text with the stored chapter and hands the chapter to the screen. */
    fun saveChapterContentAndNotifyUpdate(bookId: String, chapter: BookChapter, txt: String?) {
        // book_id is set before save so the stored row carries its book even when the chapter came
        // without one.
        chapter.txt = txt
        chapter.book_id = bookId
        chapter.save()
        mView?.onChapterReady(chapter)
        onChapterLoaded?.invoke(chapter)
    }

    /** The books recommended at the end of this one, kept for the exit dialog. */
    fun getRecommendBooks(bookId: String?) {
        if (bookId.isNullOrEmpty()) return
        post(ApiUrls.bookTailRecommend, mapOf("book_id" to bookId), object : ApiCallback<List<BookInfo>>() {
            override fun onSuccess(result: HttpResult<*>?, data: List<BookInfo>?) {
                // PrefsHelper gets the body as it came, null included; only the screen's copy
                // defaults to an empty list.
                PrefsHelper.setRecommendBooks(data)
                mView?.onRecommendBooks(data ?: emptyList())
            }
        })
    }

    /** Whether the user reads this book with auto-buy on (flag 1). */
    fun getBookReadFlag(bookId: String?) {
        if (bookId.isNullOrEmpty()) return
        post(ApiUrls.getUserReadBookFlag, mapOf("book_id" to bookId), object : ApiCallback<ReadFlag>() {
            override fun onSuccess(result: HttpResult<*>?, data: ReadFlag?) {
                // The flag comes as a string, so a missing or non-numeric one reaches the screen
                // as null.
                mView?.onAutoBuyChanged(data?.flag?.toIntOrNull())
            }
        })
    }

    /**
     * As a lifecycle observer, the presenter tears itself down through BasePresenter's onDestroy
     * when its owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }
}
