package app.view

import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.github.bean.operation.RewardSignBean

/**
 * The task lists, a granted task coin and a failed claim are reported separately; the
 * presenter's showData and onError reach onSignDataLoaded and onRequestError.
 */
interface RewardSignCallback : BaseView<RewardSignBean>{
    fun showRewardSign(data: RewardSignBean)
    fun showTaskCoin(coin: String)
    fun showClaimFailed()
    fun onSignDataLoaded(data: RewardSignBean)
    fun onRequestError(e: ApiException?)
    override fun showData(data: RewardSignBean) = onSignDataLoaded(data)
    override fun onError(e: ApiException?) = onRequestError(e)
}
