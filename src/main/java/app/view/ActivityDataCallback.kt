/*
 * View contract that receives activity data lists and a check notice, each through its own method.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.operation.ActivityDataBean
import com.github.bean.operation.CheckNoticeBean

interface ActivityDataCallback : BaseView<Any> {
    fun showActivityData(data : List<ActivityDataBean>)
    fun showCheckNotice(checkNotice: CheckNoticeBean)

    /**
     * Empty by default, so implementers need not handle the generic payload.
     */
    override fun showData(any: Any) {
    }
}
