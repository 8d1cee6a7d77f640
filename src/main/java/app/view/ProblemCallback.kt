package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.app.ProblemBean

/**
 * Loaded problems come through the generic data type and reach onProblemsLoaded; a sent feedback
 * is signalled by onFeedbackSent.
 */
interface ProblemCallback : BaseView<List<ProblemBean>> {
    fun onFeedbackSent()
    fun onProblemsLoaded(list: List<ProblemBean>)
    override fun showData(data: List<ProblemBean>) = onProblemsLoaded(data)
}
