/*
 * Downloads a list of chapters one at a time as background work and saves each body to a chapter
 * file. onHandleWork stores the list and starts downloadNext, which issues one request. That
 * request's callback advances currentIndex and calls downloadNext again, so requests never
 * overlap. A SaveChapterTask on a shared executor writes each successful body, calling back
 * through saveChapter.
 */
package com.jalriza.possiblyUprightAccess

import network.ApiCallback
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.jalriza.excludeUpright.pronoun.TaskPriority
import com.github.bean.database.table.ChapterDownloadInfo
import com.meta.bean.model.api.APIError
import api.ChapterApi
import api.ApiClient
import helper.ChapterFileUtils
import com.baidu.baselibrary.util.AppExecutors
import okhttp3.ResponseBody
import log.Logger
import retrofit2.Call
import app.common.CryptoConfig

/**
 * 管理章节下载队列
 */
class Defeat : JobIntentService() {

    /**
     * Set from the intent in onHandleWork and read by every downloadNext step.
     */
    private var chapters: ArrayList<ChapterDownloadInfo>? = null

    /**
     * Position of the next chapter to request; the callbacks advance it through the accessors.
     */
    private var currentIndex: Int = 0

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    companion object {
        fun start(context: Context, chapters: ArrayList<ChapterDownloadInfo>) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("chapter_list", chapters)
            enqueueWork(context, Defeat::class.java, 1, intent)
        }

        fun startNext(downloadChapterService: Defeat) {
            downloadChapterService.downloadNext()
        }

        fun saveChapter(downloadChapterService: Defeat, bookId: String?, chapterId: String?, updateTime: String?, toString: String?) {
            downloadChapterService.saveChapterContent(bookId, chapterId, updateTime, toString)
        }
    }

    override fun onHandleWork(intent: Intent) {
        this.chapters = intent.getParcelableArrayListExtra("chapter_list")
        this.currentIndex = 0
        this.chapters?.let {
            if (it.isNotEmpty()) {
                downloadNext()
            }
        }
    }

    private fun downloadNext() {
        // Stops once the index reaches the end: with 3 chapters, the chain ends when the index
        // hits 3. A null list counts as size 0.
        if (currentIndex >= (chapters?.size ?: 0)) return

        val chapterDownloadInfo = chapters?.get(currentIndex)
        if (chapterDownloadInfo != null) {
            Logger.info("download start " + chapterDownloadInfo.chapterName)
            if (!chapterDownloadInfo.url.isNullOrEmpty()) {
                ApiClient.getInstance().create(ChapterApi::class.java).download(chapterDownloadInfo.url).enqueue(object : ApiCallback<ResponseBody>() {
                    override fun onError(call: Call<ResponseBody>, error: APIError) {
                        super.onError(call, error)
                        Logger.info("download finish " + chapterDownloadInfo.chapterName)
                        // A failed chapter is skipped, not retried, so one error does not stall
                        // the queue.
                        setCurrentIndex(getCurrentIndex() + 1)
                        startNext(this@Defeat)
                    }

                    override fun onSuccess(call: Call<ResponseBody>, response: ResponseBody?) {
                        // The index moves on before the save is submitted, so saving runs on the
                        // executor while the next download starts.
                        setCurrentIndex(currentIndex + 1)
                        AppExecutors.getInstance().getExecutor().submit(SaveChapterTask(chapterDownloadInfo, this@Defeat, response, TaskPriority.HIGH))
                        Logger.info("download finish " + chapterDownloadInfo.chapterName)
                        startNext(this@Defeat)
                    }
                })
            } else {
                // Chapters without a url are skipped in place: if index 1 of 3 has none, the call
                // recurses straight to 2.
                currentIndex++
                downloadNext()
            }
        }
    }

    private fun saveChapterContent(bookId: String?, chapterId: String?, updateTime: String?, content: String?) {
        // Null or empty content writes no file.
        content?.let { it ->
            if (it.isNotEmpty()) {
                ChapterFileUtils.write(CryptoConfig.getChapterPath(bookId, chapterId, updateTime), content)
            }
        }
    }
}
