/*
 * View contract receiving purchase info as its payload, followed by either a pay result or a pay
 * ApiException.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.github.bean.zhifu.PayResultBean
import com.github.bean.zhifu.PurchaseInfoBean

interface PurchaseCallback : BaseView<PurchaseInfoBean> {
    fun onPayResult(result: PayResultBean)
    fun onPayError(e: ApiException)
}
