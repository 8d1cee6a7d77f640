/*
 * Runs on a priority executor, turning a downloaded response body into a chapter file and then
 * deleting the chapter's download record.
 */
package com.jalriza.possiblyUprightAccess

import com.jalriza.excludeUpright.pronoun.TaskPriority
import com.github.bean.database.table.ChapterDownloadInfo
import j1.PriorityRunnable
import okhttp3.ResponseBody

/**
 * 保存下载的章节内容
 */
class SaveChapterTask(private val info: ChapterDownloadInfo, private val downloadChapterService: Defeat, private val response: ResponseBody?, relativePriority: TaskPriority) : PriorityRunnable(relativePriority) {
    override fun run() {
        val bookId = info.bookId
        val chapterId = info.chapterId
        val chapterName = info.chapterName
        val updateTime = info.updateTime

        // Without a book id or chapter name, the body is closed unread and the record is kept.
        if (bookId.isNullOrEmpty() || chapterName.isNullOrEmpty()) {
            response?.close()
            return
        }
        // A null response passes null content, so no file is written, yet the record is still
        // deleted.
        Defeat.saveChapter(downloadChapterService, bookId, chapterId, updateTime, response?.string())
        ChapterDownloadInfo.del(info.url)
    }

}
