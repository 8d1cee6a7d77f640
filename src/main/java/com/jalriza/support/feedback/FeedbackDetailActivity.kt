/*
 * Shows one piece of feedback with the answers to it. The feedback comes as a parcelable extra
 * that start puts on the intent, and without it the screen closes at once. A list is built in code
 * and placed as the first child of the base content area. It joins two adapters: a fixed one
 * holding only the sent feedback, then the answers adapter, which starts empty and is filled when
 * the answer request succeeds.
 */
package com.jalriza.support.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import callback.ApiCallback
import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.app.FeedbackBean
import com.jalriza.romanfic.R
import com.jalriza.romanfic.feedback.FeedbackAdapter

/** One feedback the user sent (right side) followed by the support team's answers (left side). */
class FeedbackDetailActivity : BaseActivity<Any, BasePresenter<Any>>() {

    /**
     * The answers adapter is built over this list, and a successful request hands the adapter a
     * fresh list of answers.
     */
    private val answers = ArrayList<FeedbackBean>()
    private val answerAdapter by lazy { FeedbackAdapter(R.layout.item_feedback, this, answers, false) }

    override fun initView(savedInstanceState: Bundle?) {
        baseBinding.titleBar.setTitle(getString(R.string.feedback))
        // getParcelableExtra gives null when no feedback was passed; finish() is then called and
        // initView returns before any list is built.
        val feedback = intent.getParcelableExtra<FeedbackBean>(KEY_FEEDBACK) ?: return finish()
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        // ConcatAdapter shows the single feedback row first and every answer row after it; the
        // flag is true for the feedback's adapter and false for the answers.
        list.adapter = ConcatAdapter(FeedbackAdapter(R.layout.item_feedback, this, listOf(feedback), true), answerAdapter)
        baseBinding.content.addView(list, 0)
        val params = LinkedHashMap<String, Any>()
        // A feedback with no id is still sent to the server, with an empty feedback_id.
        params["feedback_id"] = feedback.id ?: ""
        presenter.post(ApiUrls.feedbackAnswer, params, true, object : ApiCallback<List<FeedbackBean>>() {
            override fun onSuccess(result: HttpResult<*>?, data: List<FeedbackBean>?) {
                // data may be null; orEmpty turns that into an empty list, so the answers area is
                // cleared and nothing fails, and ArrayList builds a new list for the adapter.
                answerAdapter.setNewData(ArrayList(data.orEmpty()))
            }
        })
    }

    companion object {
        private const val KEY_FEEDBACK = "feedback"

        fun start(context: Context, feedback: FeedbackBean) {
            context.startActivity(Intent(context, FeedbackDetailActivity::class.java).putExtra(KEY_FEEDBACK, feedback))
        }
    }
}
