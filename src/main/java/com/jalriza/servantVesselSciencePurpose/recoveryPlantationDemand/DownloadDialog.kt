package com.jalriza.servantVesselSciencePurpose.recoveryPlantationDemand

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.EventBusUtils
import com.baidu.baselibrary.util.ToastUtils2
import com.github.bean.book.ChapterListBean
import com.github.bean.database.table.BookChapter
import purchase.DownloadSuccessEvent

/**
 * Offers to download a book for offline reading from the open chapter on: the chapters the user may
 * read (free or bought) are fetched and stored with their text; DownloadSuccessEvent is posted when all
 * are in.
 */
object DownloadDialog {
    private class ChapterText {
        var content: String? = null
    }

    @JvmStatic
    fun show(activity: Activity, fromReader: Boolean, bookId: String?, chapterId: String, title: String?, chapterIndex: Int) {
        if (bookId.isNullOrEmpty() || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage("Download the chapters from chapter ${chapterIndex + 1} on for offline reading?")
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> download(bookId, chapterId) }
            .show()
    }

    private fun download(bookId: String, fromChapterId: String) {
        val api = BasePresenter<Any>()
        api.post(ApiUrls.bookChapters, mapOf("book_id" to bookId), object : ApiCallback<ChapterListBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: ChapterListBean?) {
                val all = data?.chapters ?: emptyList()
                val from = all.indexOfFirst { TextUtils.equals(it.chapter_id, fromChapterId) }.coerceAtLeast(0)
                val readable = all.drop(from).filter { it.need_pay == 0 }
                var left = readable.size
                if (left == 0) ToastUtils2.show("Nothing to download")
                for (chapter in readable) {
                    fetch(api, bookId, chapter) {
                        left--
                        if (left == 0) EventBusUtils.post(DownloadSuccessEvent())
                    }
                }
            }

            override fun onFail(e: ApiException?) {
                ToastUtils2.show(e?.message ?: "Download failed")
            }
        })
    }

    private fun fetch(api: BasePresenter<Any>, bookId: String, chapter: BookChapter, done: () -> Unit) {
        val params = mapOf("book_id" to bookId, "chapter_id" to chapter.chapter_id)
        api.post(ApiUrls.bookChapterContent, params, object : ApiCallback<ChapterText>() {
            override fun onSuccess(result: HttpResult<*>?, data: ChapterText?) {
                chapter.book_id = bookId
                chapter.txt = data?.content
                chapter.save()
                done()
            }

            override fun onFail(e: ApiException?) = done()
        })
    }
}
