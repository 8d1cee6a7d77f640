package com.jalriza.servantVesselSciencePurpose.recoveryPlantationDemand

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.AppToast
import com.github.bean.book.ChapterListBean
import com.github.bean.database.table.ChapterDownloadInfo
import com.jalriza.possiblyUprightAccess.Defeat
import com.jalriza.romanfic.R

/**
 * Offers to download a book for offline reading from the open chapter on: the chapters the user may
 * read (free or bought) are kept as the book's catalog for offline reading and handed to the download
 * service, Defeat, which saves each one's text as a file at its CryptoConfig path.
 */
object DownloadDialog {

    @JvmStatic
    fun show(activity: Activity, fromReader: Boolean, bookId: String?, chapterId: String, title: String?, chapterIndex: Int) {
        // No dialog is shown without a book id, or while the activity is finishing.
        if (bookId.isNullOrEmpty() || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(activity.getString(R.string.download_dialog_message, chapterIndex + 1))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> download(activity.applicationContext, bookId, chapterId) }
            .show()
    }

    private fun download(context: Context, bookId: String, fromChapterId: String) {
        BasePresenter<Any>().post(ApiUrls.bookChapters, mapOf("book_id" to bookId), object : ApiCallback<ChapterListBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: ChapterListBean?) {
                val all = data?.chapters ?: emptyList()
                // If the open chapter is not in the list, indexOfFirst gives -1, which is raised
                // to 0, so the download starts at the first chapter.
                val from = all.indexOfFirst { TextUtils.equals(it.chapter_id, fromChapterId) }.coerceAtLeast(0)
                // Chapters whose need_pay is not 0 are skipped.
                val readable = all.drop(from).filter { it.need_pay == 0 }
                // Null data or no matching chapters only shows a toast, and nothing is saved.
                if (readable.isEmpty()) {
                    AppToast.show(context.getString(R.string.download_nothing))
                    return
                }
                // each chapter is kept in the book's catalog, and waits in ChapterDownloadInfo until
                // the service has saved its file
                Defeat.start(context, readable.mapTo(ArrayList()) {
                    // Each chapter is stamped with this book id before it is saved.
                    it.book_id = bookId
                    it.save()
                    ChapterDownloadInfo().apply {
                        url = it.url
                        this.bookId = bookId
                        chapterId = it.chapter_id
                        chapterName = it.title
                        updateTime = it.update_time
                        save()
                    }
                })
            }

            override fun onFail(e: ApiException?) {
                // The server's message is shown when there is one; otherwise the generic failure
                // text.
                AppToast.show(e?.message ?: context.getString(R.string.download_failed))
            }
        })
    }
}
