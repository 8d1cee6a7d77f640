/*
 * Loads the sign-in list and the task list for a reward view, and reports a finished task. Each
 * request sends the account id, today's date string and the device time zone id. The sign list is
 * served from the prefs cache when one is kept, so the server is asked only when the cache is
 * missing or empty. A successful report reloads the task list and then shows the prize amount the
 * caller passed in. A failed report shows only the claim failure.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import app.view.RewardSignCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.operation.RewardSignBean
import com.tencent.common.util.TimeUtils
import callback.ApiCallback
import helper.PrefsHelper
import log.Logger
import java.util.LinkedHashMap
import java.util.TimeZone

class RewardPresenter : BasePresenter<RewardSignCallback?>() {

    /**
     * 获取当前设备的时区ID。
     *
     * @return 返回表示设备时区的字符串。
     */
    private fun getTimeZone(): String? {
        // Returns the zone id, such as Asia/Shanghai, not an offset such as +08:00.
        return TimeZone.getDefault().id
    }


    /**
     * 获取签到任务的逻辑
     *
     * 该方法旨在获取用户的签到信息，并在缓存中已有数据时直接使用，
     * 否则从服务器POST请求获取签到数据
     *
     * @param disable 传递给 post 请求的布尔参数
     */
    fun getSignTaskData(disable: Boolean) {
        Logger.log("RewardPresenter.getSignTaskData()-->request")

        // A cached, non-empty list is wrapped in a new bean with just sign.signList set here, so
        // on this path the view gets no task data from the bean.
        val signList = PrefsHelper.getSignListCache()
        if (signList != null && signList.isNotEmpty()) {
            val bean = RewardSignBean()
            val sign = RewardSignBean.SignBean()
            sign.signList = signList
            bean.sign = sign
            Logger.log("RewardPresenter.getSignTaskData()--> Get cache success")
            mView?.showData(bean)
        } else {
            val url: String = ApiUrls.getSign
            val params: MutableMap<String, Any> = LinkedHashMap()
            var accountId = UserUtil.getUserId()
            params["account_id"] = accountId
            val signDate: String = TimeUtils.getTodayString()
            params["sign_date"] = signDate
            val timeZone = getTimeZone()
            params["time_zone"] = timeZone ?: ""
            // Nothing here writes the server's sign list back to the cache. A success goes only to
            // the view, and a null body shows nothing.
            post(url, params, disable, object : ApiCallback<RewardSignBean>() {
                override fun onError(apiException: ApiException?) {
                    super.onError(apiException)
                    Logger.log("RewardPresenter.getSignTaskData()--> Fail, " + apiException!!.message)
                    mView?.onError(apiException)
                }

                override fun onSuccess(
                    result: HttpResult<*>?,
                    data: RewardSignBean?
                ) {
                    data?.let{
                        Logger.log("RewardPresenter.getSignTaskData()--> Success, sign: " + it.sign.signList)
                        mView?.showData(it)
                    }
                }
            })
        }
    }

    /**
     * 获取任务数据的方法
     *
     * 此方法通过POST请求从指定的URL获取数据，并根据返回的结果更新UI
     *
     * @param disable 传递给 post 请求的布尔参数
     */
    fun getTaskData(disable: Boolean) {
        Logger.log("RewardPresenter.getTaskData()-->request")
        // 构建请求参数和URL
        val url: String = ApiUrls.getTask
        val params: MutableMap<String, Any> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        val signDate: String = TimeUtils.getTodayString()
        params["sign_date"] = signDate
        val timeZone = getTimeZone()
        params["time_zone"] = timeZone ?: ""
        // 发起POST请求，并处理响应
        post(url, params, disable, object : ApiCallback<RewardSignBean>() {
            override fun onError(apiException: ApiException?) {
                super.onError(apiException)
                Logger.log("RewardPresenter.getTaskData()--> Fail, " + apiException?.msg)
                mView?.onError(apiException)
            }

            override fun onSuccess(
                result: HttpResult<*>?,
                data: RewardSignBean?
            ) {
                data?.let {
                    Logger.log("RewardPresenter.getTaskData()--> Success")
                    mView?.showRewardSign(it)
                    Logger.log("RewardPresenter.getTaskData()--> "+it.task)
                }

            }
        })
    }

    /**
     * 上报任务完成情况
     *
     * 该方法通过HTTP POST请求向指定的服务器报告任务完成情况
     *
     * @param taskId 任务ID，用于标识完成的具体任务
     * @param taskType 任务类型，用于区分不同类型的任务
     * @param specificType 特定类型，进一步细化任务类型
     * @param prizeAmount 奖励数额，上报成功后交给界面显示
     */
    fun reportTask(taskId: String, taskType: Int, specificType: Int, prizeAmount: String) {
        Logger.log("RewardPresenter.reportTask()-->request, taskId:" + taskId + ", prizeAmount:" + prizeAmount)

        val url: String = ApiUrls.reportTask
        // The report carries today's date as task_date rather than sign_date, together with the
        // task's id, type and specific type.
        val params: MutableMap<String, Any> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        val taskDate: String = TimeUtils.getTodayString()
        params["task_date"] = taskDate
        val timeZone = getTimeZone()
        params["time_zone"] = timeZone ?: ""
        params["task_id"] = taskId
        params["task_type"] = taskType
        params["specific_type"] = specificType

        // Unlike the two loads, the report goes through postWithLoading and takes no disable flag
        // from the caller.
        postWithLoading(url, params, object : ApiCallback<Any>() {
            override fun onError(apiException: ApiException?) {
                super.onError(apiException)
                Logger.log("RewardPresenter.reportTask()--> Fail, " + apiException!!.message)
                mView?.showClaimFailed()

            }

            override fun onSuccess(result: HttpResult<*>?, data: Any?) {
                Logger.log("RewardPresenter.reportTask()--> Success")
                // The task list is requested again before the prize is shown, so the claimed
                // task's new state is fetched. prizeAmount comes from the caller, not from the
                // response.
                getTaskData(false)
                mView?.showTaskCoin(prizeAmount)
            }
        })
    }
}
