package app.view

import com.baidu.baselibrary.base.BaseView
import com.github.bean.operation.RewardSignBean

/**
 * Success, error message and empty result are reported separately.
 */
interface RewardSignCallback : BaseView<RewardSignBean>{
    fun showRewardSign(data: RewardSignBean)
    fun showRewardError(error: String)
    fun showRewardSignEmpty()
}
