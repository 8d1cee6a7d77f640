package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.app.ProblemBean

/**
 * Loaded problems come through the generic data type; this only signals completion.
 */
interface ProblemCallback : BaseView<List<ProblemBean>> {
    fun onProblemsLoaded()
}
