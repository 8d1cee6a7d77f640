/*
 * Sends a feedback entry and loads the list of feedback problem types, both through
 * postWithLoading. The entry always carries account, type, content, contacts and source type. The
 * book and chapter ids are added only when non-empty. The chapter index is added only when both
 * ids are present and the index is above zero.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.app.ProblemBean
import app.view.ProblemCallback

class SendFeedbackPresenter : BasePresenter<ProblemCallback>() {

    fun sendFeedBack(typeId: String, content: String, contacts: String, fromType: Int, bookId: String?, chapterId: String?, chapterIndex: Int) {
        val url = ApiUrls.sendFeedback
        val map = LinkedHashMap<String, Any>()
        map["account_id"] = UserUtil.getUserId()
        map["type_id"] = typeId
        map["content"] = content
        map["contacts"] = contacts
        map["from_type"] = fromType
        if (!bookId.isNullOrEmpty())
            map["book_id"] = bookId
        if (!chapterId.isNullOrEmpty())
            map["chapter_id"] = chapterId
        // Example: bookId "b1", chapterId "c9" and chapterIndex 0 send both ids but no
        // chapter_index. Index 4 with an empty chapterId sends book_id only.
        if (!bookId.isNullOrEmpty() && !chapterId.isNullOrEmpty() && chapterIndex > 0)
            map["chapter_index"] = chapterIndex

        postWithLoading(url, map, object : ApiCallback<Any>() {
            override fun onSuccess(result: HttpResult<*>?, data: Any?) {
                // A null body is treated as not sent, and onFeedbackSent is not called.
                if (null != data) {
                    mView?.onFeedbackSent()
                }
            }
        })
    }

    fun getFeedBackProblems() {
        postWithLoading(ApiUrls.feedbackType, object : ApiCallback<List<ProblemBean>>() {
            override fun onSuccess(result: HttpResult<*>?, list: List<ProblemBean>?) {
                if (null != list) {
                    mView?.onDataLoaded(list)
                }
            }
        })
    }
}
