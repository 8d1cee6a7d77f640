/*
 * View contract for auto-pay bean lists and an auto-pay result with a code.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.zhifu.AutoZhifuBean

interface AutoPayCallback : BaseView<List<AutoZhifuBean>>{
    fun onAutoPayResult(proback : String, code: Int)
}
