/*
 * View contract that receives a StateBean, either on its own or together with an integer code.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.app.StateBean

interface StateCallback : BaseView<Any> {
    fun showState(status : StateBean)
    fun showStateWithCode(status : StateBean, code : Int)
}
