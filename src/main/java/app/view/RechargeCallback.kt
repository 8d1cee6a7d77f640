/*
 * View contract for recharge: a product list payload, recharge platforms, a created recharge order
 * and an error that may be null.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.github.bean.qianbao.RechargePlatformBean
import com.github.bean.zhifu.RechargeOrderBean
import com.github.bean.zhifu.ZhifuBean

interface RechargeCallback : BaseView<List<ZhifuBean>>{
    /**
     * The annotation stops Kotlin from emitting a wildcard for the element type in the JVM
     * signature of this parameter.
     */
    fun showPlatforms(platforms: List<@JvmSuppressWildcards RechargePlatformBean>)
    fun showRechargeOrder(order: RechargeOrderBean)
    fun onProductsLoaded(products: List<ZhifuBean>)
    fun onRechargeError(e: ApiException?)
}
