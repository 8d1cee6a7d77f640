/*
 * Builds request maps for three device-related uploads (guest data, third-party login data and a
 * caId refresh) and posts them with retries. Each public method checks its required ids, maps
 * nullable inputs to empty strings in an ordered map, and calls a do-method with retry count 0.
 * The do-method passes the count to DelayUtil.runAfterDelay and posts with a callback that carries
 * the count, the presenter and the map. On failure, each callback calls its do-method again with
 * the count plus one while that stays below 3, so a request is sent at most three times.
 * Successful guest and refresh posts store the caId the server returns.
 */
package com.jalriza.device

import app.api.ApiUrls
import app.core.DelayUtil
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.JsonUtils
import com.tencent.common.util.PreferencesUtil
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.app.DeviceDataPostResultBean
import log.Logger
import helper.PrefsHelper

class DevicePresenter : BasePresenter<BaseView<Any>>() {

    /**
     * Also the retry entry point for GuestPostCallback; the same map object is reused on every
     * attempt.
     */
    internal fun doPostGuestData(map: Map<String, Any>, retryCount: Int) {
        // DelayUtil receives the retry count, so any wait before an attempt is decided there from
        // that count; the post itself happens inside the block.
        DelayUtil.runAfterDelay(retryCount) {
            post(
                ApiUrls.midGuest, map, GuestPostCallback(
                    retryCount,
                    this,
                    map
                )
            )
        }
    }

    /**
     * Resends third-party login data that ThirdLoginCallback saved after its last failed attempt,
     * starting a new round of up to three attempts. Nothing happens without a user id, a saved
     * value and a non-empty parsed map.
     */
    fun checkFailRequest() {
        val postInfo = PrefsHelper.getThirdLoginFailInfo()
        val curAccountId = UserUtil.getUserId()
        if (curAccountId.isNullOrEmpty() || postInfo.isNullOrEmpty()) {
            return
        }
        // The unchecked cast relies on the saved JSON having been written from a map by
        // ThirdLoginCallback.
        val paramMap = JsonUtils.fromJson(postInfo, Map::class.java) as Map<String, Any>?
        if (paramMap.isNullOrEmpty()) {
            return
        }
        doPostThirdLoginData(paramMap, 0)
    }

    /**
     * Parameter names follow the server keys, not the CaIdRawData fields. DeviceManager passes
     * display as resolution, phoneBrand as phoneModel, phoneModel as hardwareModel, kernelVersion
     * as coreVersion and bootTime as sysStartupTime.
     */
    fun postGuestData(
        curAccountId: String?, gaid: String?, androidId: String?,
        cpuNum: String?, cpuName: String?, frequency: String?,
        driveCapacity: String?, memorySize: String?, resolution: String?,
        phoneModel: String?, hardwareModel: String?, phoneSysVersion: String?,
        coreVersion: String?, screenSize: String?, sysUpdTime: String?,
        sysStartupTime: String?, phoneUsername: String?
    ) {
        // An empty account id ends the call before any map is built; every other argument may be
        // null and is sent as an empty string.
        if (curAccountId.isNullOrEmpty()) {
            Logger.log("DevicePresenter-->postGuestData-->curAccountId==>$curAccountId")
            return
        }

        // LinkedHashMap keeps the keys in the order they are put below.
        val map = LinkedHashMap<String, Any>()
        map["cur_account_id"] = curAccountId
        map["gaid"] = gaid ?: ""
        map["android_id"] = androidId ?: ""
        map["cpu_num"] = cpuNum ?: ""
        map["cpu_name"] = cpuName ?: ""
        map["frequency"] = frequency ?: ""
        map["drive_capacity"] = driveCapacity ?: ""
        map["memory_size"] = memorySize ?: ""
        map["resolution"] = resolution ?: ""
        map["phone_model"] = phoneModel ?: ""
        map["hardware_model"] = hardwareModel ?: ""
        map["phone_sys_version"] = phoneSysVersion ?: ""
        map["core_version"] = coreVersion ?: ""
        map["screen_size"] = screenSize ?: ""
        map["sys_upd_time"] = sysUpdTime ?: ""
        map["sys_startup_time"] = sysStartupTime ?: ""
        map["phone_username"] = phoneUsername ?: ""
        doPostGuestData(map, 0)
    }

    /**
     * Requires both the account id and userId, which is sent as user_id; login_email is always
     * sent empty.
     */
    fun postThirdLoginData(
        oauthType: String?, phoneNum: String?, userId: String?,
        displayName: String?, givenName: String?, familyName: String?,
        email: String?, photoUrl: String?, curAccountId: String?,
        userToken: String?
    ) {
        if (curAccountId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            Logger.log("DevicePresenter-->postThirdLoginData-->curAccountId==>$curAccountId,  openId==>$userId")
            return
        }
        val map = LinkedHashMap<String, Any>()
        map["oauth_type"] = oauthType ?: ""
        map["phone_num"] = phoneNum ?: ""
        map["user_id"] = userId
        map["display_name"] = displayName ?: ""
        map["given_name"] = givenName ?: ""
        map["family_name"] = familyName ?: ""
        map["email"] = email ?: ""
        map["photo_url"] = photoUrl ?: ""
        map["cur_account_id"] = curAccountId
        map["user_token"] = userToken ?: ""
        map["login_email"] = ""
        doPostThirdLoginData(map, 0)
    }

    /**
     * 刷新caid数据, 使用oldCaId在后台来更新设备参数.
     */
    fun refreshCaIdData(
        curAccountId: String?, gaid: String?, androidId: String?,
        cpuNum: String?, cpuName: String?, frequency: String?,
        driveCapacity: String?, memorySize: String?, resolution: String?,
        phoneModel: String?, hardwareModel: String?, phoneSysVersion: String?,
        coreVersion: String?, screenSize: String?, sysUpdTime: String?,
        sysStartupTime: String?, phoneUsername: String?
    ) {
        // Reads the stored caId itself rather than taking it as an argument; with no stored caId
        // there is nothing to refresh, and the call ends.
        val oldCaId = PrefsHelper.getCaId()
        if (curAccountId.isNullOrEmpty() || oldCaId.isNullOrEmpty()) {
            Logger.log("DevicePresenter-->refreshCaIdData-->curAccountId==>$curAccountId, oldCaId==>$oldCaId")
            return
        }
        val map = LinkedHashMap<String, Any>()
        map["cur_account_id"] = curAccountId
        map["gaid"] = gaid ?: ""
        map["android_id"] = androidId ?: ""
        map["cpu_num"] = cpuNum ?: ""
        map["cpu_name"] = cpuName ?: ""
        map["frequency"] = frequency ?: ""
        map["drive_capacity"] = driveCapacity ?: ""
        map["memory_size"] = memorySize ?: ""
        map["resolution"] = resolution ?: ""
        map["phone_model"] = phoneModel ?: ""
        map["hardware_model"] = hardwareModel ?: ""
        map["phone_sys_version"] = phoneSysVersion ?: ""
        map["core_version"] = coreVersion ?: ""
        map["screen_size"] = screenSize ?: ""
        map["sys_upd_time"] = sysUpdTime ?: ""
        map["sys_startup_time"] = sysStartupTime ?: ""
        map["phone_username"] = phoneUsername ?: ""
        // old_caid is put last, after the same seventeen keys that postGuestData sends.
        map["old_caid"] = oldCaId
        doRefreshCaIdData(map, 0)
    }

    /**
     * Also the retry entry point for ThirdLoginCallback, and the resend entry point for
     * checkFailRequest.
     */
    internal fun doPostThirdLoginData(map: Map<String, Any>, retryCount: Int) {
        DelayUtil.runAfterDelay(retryCount) {
            post(
                ApiUrls.midThird, map, ThirdLoginCallback(
                    retryCount,
                    this,
                    map
                )
            )
        }
    }

    /**
     * Also the retry entry point for RefreshCaIdCallback, always with the original map.
     */
    internal fun doRefreshCaIdData(map: Map<String, Any>, retryCount: Int) {
        DelayUtil.runAfterDelay(retryCount) {
            post(
                ApiUrls.refreshCaid, map, RefreshCaIdCallback(
                    retryCount,
                    this,
                    map
                )
            )
        }
    }

    class RefreshCaIdCallback(
        private val retryCount: Int,
        private val presenter: DevicePresenter,
        private val paramMap: Map<String, Any>
    ) : ApiCallback<DeviceDataPostResultBean>() {
        override fun onFailure(exception: ApiException?) {
            super.onFailure(exception)
            // Worked count: a failure at 0 retries with 1, a failure at 1 retries with 2, and a
            // failure at 2 gives 3, which is not below 3, so there are three attempts in all.
            val newRetry = retryCount + 1
            if (newRetry < 3) {
                presenter.doRefreshCaIdData(paramMap, newRetry)
            }
        }

        /**
         * A null bean or a false isResult() is ignored without retrying; only a positive result
         * stores the new caId and signals the refresh.
         */
        override fun onSuccess(result: HttpResult<*>, bean: DeviceDataPostResultBean?) {
            if (bean == null || !bean.isResult()) {
                return
            }
            PrefsHelper.setCaId(bean.getCaId())
            PrefsHelper.onCaIdDataRefreshed()
        }

    }

    /**
     * Unlike the other two callbacks, it saves the map as JSON after the third failure, so that
     * checkFailRequest can resend it later.
     */
    class ThirdLoginCallback(
        private val retryCount: Int,
        private val presenter: DevicePresenter,
        private val paramMap: Map<String, Any>
    ) : ApiCallback<DeviceDataPostResultBean>() {
        override fun onFailure(exception: ApiException?) {
            super.onFailure(exception)
            val newRetry = retryCount + 1
            if (newRetry < 3) {
                presenter.doPostThirdLoginData(paramMap, newRetry)
            } else {
                PrefsHelper.setThirdLoginFailInfo(JsonUtils.toJson(paramMap))
            }
        }

        override fun onSuccess(result: HttpResult<*>, bean: DeviceDataPostResultBean?) {
            if (bean == null || !bean.isResult()) {
                return
            }
            // Records success under third_party_info_post_result before notifying PrefsHelper.
            PreferencesUtil.putBoolean("third_party_info_post_result", true)
            PrefsHelper.onThirdLoginDataPosted()

        }
    }

    class GuestPostCallback(
        private val retryCount: Int,
        private val presenter: DevicePresenter,
        private val paramMap: Map<String, Any>
    ) : ApiCallback<DeviceDataPostResultBean>() {
        override fun onFailure(exception: ApiException?) {
            super.onFailure(exception)
            // The code and message may print as null when the failure comes without an exception.
            Logger.log("DevicePresenter-->doPostGuestData-->fail-->code: ${exception?.getCode()}, msg: ${exception?.getMsg()}")
            val newRetry = retryCount + 1
            if (newRetry < 3) {
                presenter.doPostGuestData(paramMap, newRetry)
            }
        }

        override fun onSuccess(result: HttpResult<*>, bean: DeviceDataPostResultBean?) {
            if (bean == null || !bean.isResult()) {
                return
            }
            // Once this caId is readable through PrefsHelper.getCaId, checkPostDeviceData stops
            // posting and fetchCaIdData takes the refresh path instead.
            PrefsHelper.setCaId(bean.getCaId())
            Logger.log("DevicePresenter-->doPostGuestData-->success-->caId:${bean.getCaId()}")
        }
    }
}
