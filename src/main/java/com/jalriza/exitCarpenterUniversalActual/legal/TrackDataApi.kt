/*
 * Builds signed reports for ad events, batch events, the register report and SDK purchase logs,
 * posts them to the tracking endpoints, and keeps the ones that fail in PrefsHelper for a later
 * resend. Every report is a SortedMap, so its keys come out in the same order when joined into the
 * key=value text whose MD5 becomes the sign field. Live sends go through DelayUtil with a retry
 * index. Each callback calls the matching retry method with the index plus one and, after the
 * third failed attempt, stores the map as JSON. checkFBTrackData later reads the stored entries,
 * refreshes account_id and sign, and posts each one again.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.account.LoginManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.CollectionUtils
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.DeviceInfoUtils
import com.baidu.baselibrary.util.HashUtils
import com.baidu.baselibrary.util.JsonUtils
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.UserUtil
import com.jalriza.reliefCaptive.EventTracker
import com.blankj.utilcode.util.EncryptUtils
import com.github.bean.app.FBTrackResponseBean
import com.github.bean.user.User
import com.google.gson.JsonObject
import com.tencent.common.util.PreferencesUtil
import com.tencent.common.util.TimeUtils
import core.Constants
import app.core.DedupCache
import app.core.DelayUtil
import app.core.UidUtils
import helper.PrefsHelper
import log.Logger
import callback.ApiCallback
import org.json.JSONObject
import referrer.InstallReferrerStore
import state.AppState
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Formatter
import java.util.LinkedHashMap
import java.util.Locale
import java.util.SortedMap
import java.util.TimeZone

/**
 *
 *
 * 事件追踪类
 */
class TrackDataApi : BasePresenter<Any>() {

    /**
     * 检查打印失败日志
     */
    private fun checkTrackFailSDKLogs() {
        // Kept SDK logs are resent only once an account id exists, because each resend stamps that
        // id into the log before signing. Every entry is posted on its own and dropped from prefs
        // by its callback on success.
        val accountId = UserUtil.getUserId()
        if (accountId.isNullOrEmpty()) {
            return
        }
        val trackFailSDKLogList = PrefsHelper.getFailSdkLogs()
        if (trackFailSDKLogList.isNullOrEmpty()) {
            return
        }
        for (trackFailSDKLogInfo in trackFailSDKLogList) {
            trackSDKLog(trackFailSDKLogInfo)
        }
    }

    /**
     * Builds the attr map that only CompleteRegistration events carry. create_time comes from
     * UserUtil and falls back to LoginManager when that is null or empty; it is left out when both
     * are empty. is_first_open is 1 until saveRegisterEventStatus clears the first-open-register
     * pref. install is new while is_new_install_register is set, otherwise upgrade or notInstall
     * depending on AppState.isUpgrade.
     */
    private fun getAttrMap(): MutableMap<String, Any> {
        val createTime =  (UserUtil.getCreateTime().takeUnless { it ==null || it !!.isEmpty()}?:LoginManager.getInstance().createTime)
        val attr = LinkedHashMap<String, Any>()
        if (!createTime.isNullOrEmpty()) {
            attr["create_time"] = createTime
        }
        attr["is_first_open"] = if (PreferencesUtil.get(Constants.Prefs.FirstOpenRegisterKey, true)) 1 else 0
        if (PreferencesUtil.get("is_new_install_register", false)) {
            attr["install"] = "new"
        } else {
            if (AppState.isUpgrade) {
                attr["install"] = "upgrade"
            } else {
                attr["install"] = "notInstall"
            }
        }
        return attr
    }

    /**
     * Built afresh on each read and sent as the JSON extinfo array inside app_data. It holds
     * sixteen string entries whose meaning is their position, so adding, dropping or moving one
     * shifts every later value. The version name fills two places, and the blank entries keep
     * their slots.
     */
    private val paramList: MutableList<String>
        get() {
            val list: MutableList<String> = ArrayList()
            list.add("")
            val packageName: String =  DeviceInfoUtils.getPackageName()
            list.add(packageName)
            val versionName: String =  DeviceInfoUtils.getVersionName()
            list.add(versionName)
            val versionName1: String =  DeviceInfoUtils.getVersionName()
            list.add(versionName1)
            val release = Build.VERSION.RELEASE
            list.add(release)
            val model =Build.MODEL
            list.add(model)

            list.add( DeviceInfoUtils.getLanguage() + "-" +  DeviceInfoUtils.getCountry())
            // Uses the short standard-time display name of the device zone, such as PST. An empty
            // zone id from DeviceInfoUtils gives an empty entry instead.
            val timeZone: String = if (DeviceInfoUtils.getTimeZone().isNullOrEmpty()) "" else TimeZone.getTimeZone(
                    DeviceInfoUtils.getTimeZone()
            ).getDisplayName(false, TimeZone.SHORT)
            list.add(timeZone)
            list.add("")
            // Width and height stay 0, sent as "0", when no application context is available.
            // Density is read without that check.
            var screenWidth: Int = 0
            var screenHeight: Int = 0
            if (AppUtils.getContext() != null) {
                screenWidth =ScreenUtils.getScreenWidth(AppUtils.getContext())
                screenHeight =ScreenUtils.getScreenHeight(AppUtils.getContext())
            }
            list.add(screenWidth.toString())
            list.add(screenHeight.toString())
            list.add(ScreenUtils.getScreenDensity().toString())
            list.add("")
            list.add("")
            list.add("")
            val timeZoneId:String= DeviceInfoUtils.getTimeZone()
            list.add(timeZoneId)
            return list
        }

    /** 登录/创建订单成功/失败埋点上报日志  */
    private fun savePurchaseOrLoginLog(
            loginOrPurchaseTrackEventParam: SortedMap<String, Any?>,
            isSuccess: Boolean,
            failMsg: String = ""
    ) {
        // Only Purchase and CompleteRegistration are logged; any other event, or an empty map,
        // returns at once. For a Purchase, value, orderId and localAd_id are read from the
        // custom_data JSON string, and an absent or empty custom_data skips the log. Other events
        // log just the outcome and failMsg.
        val isTrackedEvent = loginOrPurchaseTrackEventParam["event"] == "Purchase"
                || loginOrPurchaseTrackEventParam["event"] == "CompleteRegistration"
        if (loginOrPurchaseTrackEventParam.isEmpty() || !isTrackedEvent) return
        if (loginOrPurchaseTrackEventParam["event"] == "Purchase") {
            val customDataJson = loginOrPurchaseTrackEventParam["custom_data"] as String?
            if (customDataJson.isNullOrEmpty()) return
            val customData = JSONObject(customDataJson)
            val value = customData.opt("value")
            val orderId = customData.opt("orderId")
            val localAdId = customData.opt("localAd_id")
            if (isSuccess) {
                Logger.log("FBTrackPresenter--->trackPurchaseEventSuccess-->price: $value, orderId: $orderId$localAdId")
            } else {
                Logger.log("FBTrackPresenter--->trackPurchaseEventSuccess-->price: $value, orderId: $orderId$localAdId, failMsg: $failMsg")
            }
        } else {
            if (isSuccess) {
                Logger.log("FBTrackPresenter--->trackLoginEventSuccess")
            } else {
                Logger.log("FBTrackPresenter--->trackLoginEventSuccess-->failMsg: $failMsg")
            }
        }
    }

    /** 保存&更新 登录/注册状态  */
    private fun saveRegisterEventStatus() {
        // Clears both flags that getAttrMap reads, so any later CompleteRegistration sends
        // is_first_open 0 and an install value other than new.
        PreferencesUtil.put(Constants.Prefs.FirstOpenRegisterKey, false)
        PreferencesUtil.put("is_new_install_register", false)
    }

    /** 尝试补发失败埋点日志  */
    private fun trackFailEvent(trackFailParamMapJsonString: String?) {
        // Resends one kept single event. The stored JSON is read back into a SortedMap, account_id
        // is set to the current user, and the sign is made again because the changed field would
        // no longer match the old sign. The callback gets the original JSON text, which it hands
        // to removeFailEvent on success. With no account id, empty text or a null parse, nothing
        // is posted and the entry stays. Any exception is only logged.
        try {
            val accountId = UserUtil.getUserId()
            if (accountId.isNullOrEmpty() || trackFailParamMapJsonString.isNullOrEmpty()) {
                return
            }
            val sortedMap: SortedMap<String, Any> =
                JsonUtils.fromJson(
                    trackFailParamMapJsonString, SortedMap::class.java
                ) as SortedMap<String, Any>? ?: return
            sortedMap["account_id"] = UserUtil.getUserId()
            sortedMap["sign"] = sign(sortedMap)
            post(
                ApiUrls.fbTracking, sortedMap,
                TrackFailEventCallback(trackFailParamMapJsonString)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("FBTrackPresenter-->trackFailEvent-->" + e.message)
        }
    }

    /** 尝试补发批量埋点日志  */
    private fun trackFailEventBatch(trackFailParamMapJsonString: String?) {
        // The batch counterpart of trackFailEvent: it makes the same checks and re-signs the same
        // way, posts to the batch endpoint, and on success removes the entry from the batch list.
        try {
            val accountId = UserUtil.getUserId()
            if (accountId.isNullOrEmpty() || trackFailParamMapJsonString.isNullOrEmpty()) {
                return
            }
            val sortedMap: SortedMap<String, Any> =
                JsonUtils.fromJson(
                    trackFailParamMapJsonString, SortedMap::class.java
                ) as SortedMap<String, Any>? ?: return
            sortedMap["account_id"] = UserUtil.getUserId()
            sortedMap["sign"] = sign(sortedMap)
            post(
                ApiUrls.fbTrackingBatch, sortedMap,
                TrackFailEventBatchCallback(trackFailParamMapJsonString)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("FBTrackPresenter-->trackFailEventBatch-->" + e.message)
        }
    }

    /**
     * 补发打印记录日志
     * @param trackSdkLogsParamMapJsonString
     */
    private fun trackSDKLog(trackSdkLogsParamMapJsonString: String?) {
        // Resends one kept SDK log with account_id and sign refreshed. The account check happens
        // in its only caller, checkTrackFailSDKLogs.
        if (trackSdkLogsParamMapJsonString.isNullOrEmpty()) {
            return
        }
        val sortedMap =
            JsonUtils.fromJson(
                trackSdkLogsParamMapJsonString, SortedMap::class.java
            ) as SortedMap<String, Any>?
                ?: return
        sortedMap["account_id"] = UserUtil.getUserId()
        sortedMap["sign"] = sign(sortedMap)
        post(
            ApiUrls.fbTrackingLogs, sortedMap,
            TrackFailSdkLogsCallback(trackSdkLogsParamMapJsonString)
        )
    }

    /** 检查补发埋点  */
    fun checkFBTrackData() {
        // Resends everything kept from earlier failures in a fixed order: single events, batch
        // events, the kept register report, then SDK logs. Each post stands alone and goes out at
        // once, without DelayUtil or the three-attempt path. A failed resend leaves its entry in
        // place for the next call.
        val trackFailParamMapJsonStringList = PrefsHelper.getFailEvents(false)
        if (CollectionUtils.isNotEmpty(trackFailParamMapJsonStringList)) {
            for (trackFailParamMapJsonStringInfo in trackFailParamMapJsonStringList!!) {
                trackFailEvent(trackFailParamMapJsonStringInfo)
            }
        }
        val trackFailBatchParamMapJsonStringList = PrefsHelper.getFailEvents(true)
        if (CollectionUtils.isNotEmpty(trackFailBatchParamMapJsonStringList)) {
            for (trackFailBatchParamMapJsonStringInfo in trackFailBatchParamMapJsonStringList!!) {
                trackFailEventBatch(trackFailBatchParamMapJsonStringInfo)
            }
        }

        trackFailReportUserInfoData()

        checkTrackFailSDKLogs()
    }

    /** 上传用户信息相关数据  */
    fun reportUserInfo() {
        // Builds the register report from the stored deep link, the logged-in user and device
        // info, signs it, and starts the first attempt through retryReportUserInfo. Without an
        // account id or a stored deep link it returns before building anything.
        try {
            val accountId = UserUtil.getUserId()
            if (accountId.isNullOrEmpty()) {
                return
            }
            val deeplinkContent = PreferencesUtil.get("web_deep_link_uri", "")
            if (deeplinkContent.isNullOrEmpty()) {
                Logger.log("FBTrackPresenter-->reportUserInfo-->deeplinkContent is empty")
                return
            }
            val googlePlay = PreferencesUtil.get("install_from_google_play", false)
            var createTime =
                (UserUtil.getCreateTime().takeUnless { it ==null || it !!.isEmpty()}?:LoginManager.getInstance().createTime)
            val attr = LinkedHashMap<String, Any>()
            if (!createTime.isNullOrEmpty()) {
                attr["create_time"] = createTime
            }
            // Unlike getAttrMap, is_first_open and install here follow the user-info pair of
            // flags. ReportUserInfoCallback clears those flags after an attempt, whatever its
            // outcome.
            attr["is_first_open"] = if (PreferencesUtil.get(Constants.Prefs.FirstUserInfoKey, true)) 1 else 0
            if (PreferencesUtil.get("is_new_install", false)) {
                attr["install"] = "new"
            } else {
                if (AppState.isUpgrade) {
                    attr["install"] = "upgrade"
                } else {
                    attr["install"] = "notInstall"
                }
            }
            // Every "deep_link_value=" text is removed and the rest is URL-decoded before parsing.
            // For example, "deep_link_value=a%3Fbook%3D7" becomes "a?book=7", so bookId is 7. A
            // malformed escape makes URLDecoder throw, and the catch below logs it.
            val uri = Uri.parse(
                URLDecoder.decode(
                    deeplinkContent.replace(
                        "deep_link_value=",
                        "",
                        false
                    ), "UTF-8"
                )
            )
            val localAdId = uri?.getQueryParameter("") ?: ""
            val adAccountId= uri?.getQueryParameter("")?:""
            val campaignId= uri?.getQueryParameter("utm_campaign_id")?:""
            val adsetId = uri?.getQueryParameter("utm_adset_id")?:""
            val bookId=uri?.getQueryParameter("book")?:""
            val cookieId= uri?.getQueryParameter("cookie_id")?:""
            val pixelId =uri?.getQueryParameter("pixel_id")?:""
            val ad = uri?.getQueryParameter("")?:""
            val ac = uri?.getQueryParameter("")?:""

            // app_data carries the extinfo array with both tracking flags set to true. It goes
            // into the map as a JSON string, not as a nested object.
            val appData = JSONObject()
            appData.put("extinfo", JsonUtils.toJson(paramList))
            appData.put("advertiser_tracking_enabled", true)
            appData.put("application_tracking_enabled", true)
            val userBean: User? = LoginManager.getInstance().user
            var email = ""
            var phone = ""
            var sex = ""
            // email and phone are taken from the user as they are, and stay empty when nobody is
            // logged in.
            if (userBean != null) {
                email = userBean.email
                phone = userBean.phone
                if (userBean.sex == 1) {
                    sex = ""
                } else if (userBean.sex == 2) {
                    sex = ""
                }
            }
            val fbLoginId = PreferencesUtil.get("facebook_id", "")
            val ua = System.getProperty("http.agent") ?: ""
            val userLocation = UserUtil.getUserLocation()
            val userData = JSONObject()
            val city: String
            val state: String
            // The location is read as two comma-separated parts: "c1,s1" gives city c1 and state
            // s1. A third part is ignored, and a value without a comma leaves both empty.
            if (!userLocation.isNullOrEmpty()) {
                val locationArray = userLocation.split(",").toTypedArray()
                if (locationArray.size > 1) {
                    city = locationArray[0]
                    state = locationArray[1]
                } else {
                    city = ""
                    state = ""
                }
            } else {
                city = ""
                state = ""
            }

            userData.put("email", email)
            userData.put("phone", phone)
            userData.put("fb_login_id", fbLoginId)
            userData.put("country",  DeviceInfoUtils.getCountry())
            userData.put("", sex)
            userData.put("", city)
            userData.put("", state)
            userData.put("", ua)

            // A SortedMap keeps its keys in natural String order, so the signed text below does
            // not depend on the order of the puts.
            val paramMap: SortedMap<String, Any?> = sortedMapOf()
            paramMap["account_id"] = UserUtil.getUserId()
            paramMap[""] = localAdId
            paramMap["ad_account_id"] = adAccountId
            paramMap["campaign_id"] = campaignId
            paramMap["adset_id"] = adsetId
            paramMap["book_id"] = bookId
            paramMap["cookie_id"] = cookieId
            paramMap["pixel_id"] = pixelId
            paramMap[""] = ad
            paramMap[""] = ac
            paramMap["event"] = "register"
            paramMap["attr"] = JsonUtils.toJson(attr)
            paramMap["app_data"] = appData.toString()
            paramMap["user_data"] = userData.toString()
            paramMap["package"] =  DeviceInfoUtils.getPackageName()
            paramMap["platform"] = "1"
            paramMap["product_id"] =  DeviceInfoUtils.getProductId()
            paramMap["version"] =  DeviceInfoUtils.getVersionName()
            paramMap["time"] = TimeUtils.getUTCTime()
            paramMap["utm_source"] = "facebook_h5_app"

            // nonce is set before the sign is made, so it is part of the signed text, and each
            // call gets a fresh clock value.
            paramMap["nonce"] = System.currentTimeMillis().toString()
            val paramString = StringBuilder()
            // Joins the entries as key=value pairs separated by &. For example, a map {a=1, b=x}
            // gives "a=1&b=x" once the trailing & is cut, and a null value is written as "null".
            for ((key, value) in paramMap) {
                paramString.append(key)
                    .append("=")
                    .append(value)
                    .append("&")
            }
            var paramStr = paramString.toString()
            if (paramStr.isNotEmpty() && paramStr.endsWith("&")) {
                paramStr = paramStr.substring(0, paramStr.length - 1)
            }
            // sign is the MD5 hex of that text. It is put into the map only after the text is
            // built, so it never signs itself. The trip through UTF-8 bytes gives back the same
            // string.
            paramMap["sign"] = EncryptUtils.encryptMD5ToString(String(paramStr.toByteArray(Charsets.UTF_8), StandardCharsets.UTF_8), "")
            retryReportUserInfo(0, paramMap)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("FBTrackPresenter-->reportUserInfo-->" + e.message)
        }
    }

    /**
     * Each attempt first has to pass DedupCache.takeFirstRun. ReportUserInfoCallback sets firstRun
     * back to true after a failure so the next attempt can pass. An attempt that passes tells
     * EventTracker of the map and posts it after DelayUtil's delay for retryIndex; the map is
     * logged right away.
     */
    fun retryReportUserInfo(retryIndex: Int, paramMap: SortedMap<String, Any?>) {
        if (!DedupCache.takeFirstRun()) {
            return
        }
        EventTracker.onReportUserInfo(paramMap)
        DelayUtil.runAfterDelay(retryIndex) {
            post(
                ApiUrls.launchOpenReport, paramMap, ReportUserInfoCallback(
                    retryIndex,
                    this@TrackDataApi,
                    paramMap
                )
            )
        }
        Logger.log("FBTrackPresenter-->retryReportUserInfo-->param: " + JsonUtils.toJson(paramMap))
    }

    /** 保存当前埋点参数集合  */
    fun saveEventData(eventName: String, customDataContent: String?) {
        // Stores an event template through PrefsHelper instead of sending it. event_id is hashed
        // from the event name and user id, for example "Purchase-42" for Purchase and user 42, so
        // it repeats for the same pair. custom_data stays "{}" without content. With content, it
        // gains localAd_id, taken from a stored pref or else from PrefsHelper.getLastAdId, plus
        // the user id.
        val data = JsonObject()
        data.addProperty("event", eventName)
        data.addProperty("event_id", HashUtils.hash(eventName + "-" + UserUtil.getUserId()))
        data.addProperty("action_source", "app")
        val customData = if (customDataContent.isNullOrEmpty()) JSONObject() else JSONObject(customDataContent)
        if (!customDataContent.isNullOrEmpty()) {
            val localAdIdValue = if (TextUtils.isEmpty(
                    PreferencesUtil.get(
                        "",
                        ""
                    )
                )
            ) PrefsHelper.getLastAdId() else PreferencesUtil.get(
                "",
                ""
            )
            customData.put(
                "localAd_id",
                localAdIdValue
            )
            customData.put("", UserUtil.getUserId())
        }
        data.addProperty("custom_data", customData.toString())

        val appData = JsonObject()
        appData.addProperty("extinfo", JsonUtils.toJson(paramList))
        appData.addProperty("advertiser_tracking_enabled", true)
        appData.addProperty("application_tracking_enabled", true)
        data.addProperty("app_data", appData.toString())
        PrefsHelper.saveEventData(data)
    }

    /** 埋点上报  */
    fun trackEvent(eventName: String, customDataContent: String?) {
        // Builds one signed event report from the stored deep link, the logged-in user, device
        // info and the caller's custom data, then either sends it or keeps it. Without a stored
        // deep link nothing happens except a log line.
        val deeplinkContent = PreferencesUtil.get("web_deep_link_uri", "")
        if (deeplinkContent.isNullOrEmpty()) {
            Logger.log("FBTrackPresenter-->trackEvent-->deeplinkContent is empty")
            return
        }
        val uri = Uri.parse(
            URLDecoder.decode(
                deeplinkContent.replace(
                    "deep_link_value=",
                    "",
                    false
                ), "UTF-8"
            )
        )
        val pixelId = uri.getQueryParameter("pixel_id") ?: ""
        val cookieId =uri.getQueryParameter("cookie_id") ?: ""
        val localAdId =uri.getQueryParameter("") ?: ""
        val ad = uri.getQueryParameter("") ?: ""
        val ac =uri.getQueryParameter("") ?: ""
        val adAccountId =uri.getQueryParameter("") ?: ""
        val campaignId =uri.getQueryParameter("utm_campaign_id") ?: ""
        val adSetId =uri.getQueryParameter("utm_adset_id") ?: ""
        val bookId =uri.getQueryParameter("book") ?: ""
        val ua: String = System.getProperty("http.agent") ?: ""
        var email = ""
        var phone = ""
        val userBean: User? = LoginManager.getInstance().user
        if (userBean != null) {
            email = userBean.email
            phone = userBean.phone
        }
        val appData =JSONObject()
        appData.put("extinfo", JsonUtils.toJson(paramList))
        appData.put("advertiser_tracking_enabled", true)
        appData.put("application_tracking_enabled", true)
        val fbId = PreferencesUtil.get("facebook_id","")
        // As in saveEventData, custom_data is "{}" without content. With content, localAd_id
        // prefers the link's own value and falls back to the stored pref or
        // PrefsHelper.getLastAdId.
        val customData = if (customDataContent.isNullOrEmpty()) JSONObject() else JSONObject(customDataContent)
        if (!customDataContent.isNullOrEmpty()) {
            customData.put(
                "localAd_id",
                localAdId.takeIf { !it.isNullOrEmpty() }?:(if (TextUtils.isEmpty(PreferencesUtil.get("", ""))) PrefsHelper.getLastAdId() else PreferencesUtil.get(
                    "",
                    ""
                ))
            )
            customData.put(
                "",
                UserUtil.getUserId()
            )
        }
        // Uses the same two-part location rule as reportUserInfo: city and state stay empty unless
        // the value has a comma.
        val userLocation =UserUtil.getUserLocation()
        var city = ""
        var state = ""
        if (!userLocation.isNullOrEmpty()) {
            val locationArray = userLocation.split(",")
            if (locationArray.size > 1) {
                city = locationArray[0]
                state = locationArray[1]
            }
        }

        // Unlike in the register report, email, phone and location go in as plain top-level fields
        // rather than inside a user_data JSON string.
        val paramMap: SortedMap<String, Any?> = sortedMapOf()
        paramMap["account_id"] = UserUtil.getUserId()
        paramMap["pixel_id"] = pixelId
        paramMap["cookie_id"] = cookieId
        paramMap[""] = ad
        paramMap[""] = ac
        paramMap[""] = localAdId
        paramMap["ad_account_id"] = adAccountId
        paramMap["campaign_id"] = campaignId
        paramMap["adset_id"] = adSetId
        paramMap["book_id"] = bookId
        paramMap[""] = ua
        paramMap["fb_login_id"] = fbId ?: ""
        paramMap["email"] = email
        paramMap["phone"] = phone
        paramMap["action_source"] = "app"
        paramMap["app_data"] = appData.toString()
        paramMap["event"] = eventName
        paramMap["country"] =  DeviceInfoUtils.getCountry()
        paramMap[""] = city
        paramMap[""] = state
        paramMap["version"] =  DeviceInfoUtils.getVersionName()
        paramMap["platform"] = "1"
        paramMap["product_id"] =  DeviceInfoUtils.getProductId()
        paramMap["package"] =  DeviceInfoUtils.getPackageName()
        paramMap["time"] = TimeUtils.getUTCTime()
        paramMap["custom_data"] = customData.toString()
        paramMap["utm_source"] = "facebook_h5_app"

        // attr is added before signing, so the sign covers it.
        if (eventName == "CompleteRegistration") {
            paramMap["attr"] = JsonUtils.toJson(getAttrMap())
        }
        // No nonce is added here, so the signed text depends only on the fields above.
        val paramString = StringBuilder()
        for ((key, value) in paramMap) {
            paramString.append(key)
                .append("=")
                .append(value)
                .append("&")
        }
        var paramStr = paramString.toString()
        if (paramStr.isNotEmpty() && paramStr.endsWith("&")) {
            paramStr = paramStr.substring(0, paramStr.length - 1)
        }
        paramMap["sign"] = EncryptUtils.encryptMD5ToString(String(paramStr.toByteArray(Charsets.UTF_8), StandardCharsets.UTF_8), "")
        // Without an account id, or without a localAdId from the link, the report is not sent but
        // kept at once in the single-event list. checkFBTrackData later refreshes only account_id
        // and sign, so the stored localAdId is resent unchanged.
        if (UserUtil.getUserId().isNullOrEmpty() || localAdId.isEmpty()) {
            PrefsHelper.saveFailEvent(JsonUtils.toJson(paramMap), false)
        } else {
            retryTrackEvent(0, paramMap)
            // EventTracker hears of Purchase and CompleteRegistration only for reports that were
            // sent, not for kept ones.
            if (paramMap["event"] == "Purchase" || paramMap["event"] == "CompleteRegistration") {
                EventTracker.onTrackEvent(eventName, paramMap)
            }
        }
    }

    /** 批量信息上报  */
    @Throws(UnsupportedEncodingException::class)
    fun trackEventBatch(customDataContent: String?) {
        // Builds a signed batch report whose data field holds the caller's content as given. It
        // has a nonce but no event, app_data, custom_data or utm_source. The link, user and
        // location fields are read as in trackEvent. There is no catch here, so a decoding failure
        // reaches the caller.
        val deeplinkContent = PreferencesUtil.get("web_deep_link_uri", "")
        if (deeplinkContent.isNullOrEmpty()) {
            return
        }
        val uri = Uri.parse(
            URLDecoder.decode(
                deeplinkContent.replace(
                    "deep_link_value=",
                    "",
                    false
                ), "UTF-8"
            )
        )
        val pixelId = uri.getQueryParameter("pixel_id") ?: ""
        val cookieId =uri.getQueryParameter("cookie_id") ?: ""
        val localAdId =uri.getQueryParameter("") ?: ""
        val ad = uri.getQueryParameter("") ?: ""
        val ac =uri.getQueryParameter("") ?: ""
        val adAccountId = uri.getQueryParameter("") ?: ""
        val campaignId =uri.getQueryParameter("utm_campaign_id") ?: ""
        val adSetId =uri.getQueryParameter("utm_adset_id") ?: ""
        val bookId =uri.getQueryParameter("book") ?: ""
        val ua: String = System.getProperty("http.agent") ?: ""
        var email = ""
        var phone = ""
        val userBean: User? = LoginManager.getInstance().user
        if (userBean != null) {
            email = userBean.email
            phone = userBean.phone
        }
        val fbId =PreferencesUtil.get("facebook_id", "")
        val userLocation =UserUtil.getUserLocation()
        var city = ""
        var state = ""
        if (!userLocation.isNullOrEmpty()) {
            val locationArray = userLocation.split(",")
            if (locationArray.size > 1) {
                city = locationArray[0]
                state = locationArray[1]
            }
        }

        val paramMap: SortedMap<String, Any?> = sortedMapOf()
        paramMap["account_id"] = UserUtil.getUserId()
        paramMap["pixel_id"] = pixelId
        paramMap["cookie_id"] = cookieId
        paramMap[""] = ad
        paramMap[""] = ac
        paramMap[""] = localAdId
        paramMap["ad_account_id"] = adAccountId
        paramMap["campaign_id"] = campaignId
        paramMap["adset_id"] = adSetId
        paramMap["book_id"] = bookId
        paramMap[""] = ua
        paramMap["fb_login_id"] = fbId ?: ""
        paramMap["email"] = email
        paramMap["phone"] = phone
        paramMap["action_source"] = "app"
        paramMap["data"] = customDataContent ?: ""
        paramMap["country"] =  DeviceInfoUtils.getCountry()
        paramMap[""] = city
        paramMap[""] = state
        paramMap["platform"] = "1"
        paramMap["product_id"] =  DeviceInfoUtils.getProductId()
        paramMap["package"] =  DeviceInfoUtils.getPackageName()

        paramMap["version"] =  DeviceInfoUtils.getVersionName()
        paramMap["time"] = TimeUtils.getUTCTime()

        paramMap["nonce"] = System.currentTimeMillis().toString()
        val paramString = StringBuilder()
        for ((key, value) in paramMap) {
            paramString.append(key)
                .append("=")
                .append(value)
                .append("&")
        }
        var paramStr = paramString.toString()
        if (paramStr.isNotEmpty() && paramStr.endsWith("&")) {
            paramStr = paramStr.substring(0, paramStr.length - 1)
        }
        paramMap["sign"] = EncryptUtils.encryptMD5ToString(String(paramStr.toByteArray(Charsets.UTF_8), StandardCharsets.UTF_8), "")
        // Uses the same gate as trackEvent, but keeps the report in the batch list instead.
        if (UserUtil.getUserId().isNullOrEmpty() || localAdId.isEmpty()) {
            PrefsHelper.saveFailEvent(JsonUtils.toJson(paramMap), true)
        } else {
            retryTrackBatchEvent(0, paramMap)
        }
    }

    /** 补发失败的用户信息上报  */
    fun trackFailReportUserInfoData() {
        // Resends the one kept register report, if any, once an account id exists, with account_id
        // and sign refreshed. It posts at once, outside DedupCache and the retry path. Its
        // callback clears the kept report only on success.
        val accountId = UserUtil.getUserId()
        if (accountId.isNullOrEmpty()) {
            return
        }
        val failReportUserInfoParamMapJsonString: String? =
            PrefsHelper.getFailReportUserInfo()
        if (failReportUserInfoParamMapJsonString.isNullOrEmpty()) {
            return
        }
        val paramMap = JsonUtils.fromJson(
            failReportUserInfoParamMapJsonString,
            SortedMap::class.java
        ) as SortedMap<String, Any?>? ?: return
        paramMap["account_id"] = UserUtil.getUserId()
        paramMap["sign"] = sign(paramMap)
        post(
            ApiUrls.launchOpenReport, paramMap,
            TrackFailReportUserInfoCallback()
        )
    }

    /** 打印记录日志  */
    fun trackSDKLogs(eventName: String, orderId: String, purchaseValue: Double) {
        // Builds and sends a signed purchase log for an SDK event, taking attribution from the
        // install referrer rather than the deep link, then tells EventTracker of the map. With no
        // referrer stored, utm_source is "GooglePlay" and the ad, campaign, adset and book fields
        // are empty.
        try {
            Logger.log("FBTrackPresenter-->trackSDKLogs-->eventName: $eventName, purchaseValue: $purchaseValue")
            val installReferrerContent =  InstallReferrerStore.getInstallReferrer()
            var utmSource = "GooglePlay"
            var utmCampaignId = ""
            var utmAdsetId = ""
            var bookId = ""
            var adAccountId: String? = ""
            var adId: String? = ""
            if (!installReferrerContent.isNullOrEmpty()) {
                // The referrer is read as a JSON object, so text that is not JSON throws and the
                // catch below drops the log. book_id comes from UidUtils over the raw referrer
                // text. An absent or empty utm_source stays "GooglePlay" through ifEmpty.
                val installReferrerMap = JSONObject(installReferrerContent)
                adAccountId = installReferrerMap.optString("") ?: ""
                adId = installReferrerMap.optString("")?:""
                utmCampaignId = installReferrerMap.optString("utm_campaign_id")?:""
                utmAdsetId = installReferrerMap.optString("utm_adset_id")?:""
                bookId = UidUtils.extractUid(installReferrerContent)
                utmSource = installReferrerMap.optString("utm_source").ifEmpty { "GooglePlay" }
                Logger.log("FBTrackPresenter-->trackSDKLogs-->installReferrerContent: $installReferrerContent")
            }
            val paramMap: SortedMap<String, Any?> = sortedMapOf()
            paramMap["account_id"] = UserUtil.getUserId()
            paramMap["version"] =  DeviceInfoUtils.getVersionName()
            paramMap["package"] =  DeviceInfoUtils.getPackageName()
            paramMap["platform"] = "1"
            paramMap["product_id"] =  DeviceInfoUtils.getProductId()
            paramMap[""] = adId
            paramMap["ad_account_id"] = adAccountId
            paramMap["campaign_id"] = utmCampaignId
            paramMap["adset_id"] = utmAdsetId
            paramMap["book_id"] = bookId
            paramMap["event"] = eventName
            paramMap["time"] = TimeUtils.getUTCTime()
            paramMap["utm_source"] = utmSource
            paramMap["order_id"] = orderId
            // purchase is a Double, so it enters the signed text through its toString: 4.99 as
            // "4.99" and 5.0 as "5.0".
            paramMap["purchase"] = purchaseValue
            val paramString = StringBuilder()
            for ((key, value) in paramMap) {
                paramString.append(key)
                    .append("=")
                    .append(value)
                    .append("&")
            }
            var paramStr = paramString.toString()
            if (paramStr.isNotEmpty() && paramStr.endsWith("&")) {
                paramStr = paramStr.substring(0, paramStr.length - 1)
            }
            paramMap["sign"] = EncryptUtils.encryptMD5ToString(String(paramStr.toByteArray(Charsets.UTF_8), StandardCharsets.UTF_8), "")
            // The first attempt is scheduled before EventTracker is told. As in trackEvent, there
            // is no nonce.
            retryTrackSDKLogs(0, paramMap)
            EventTracker.onTrackSdkLogs(eventName, paramMap)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("FBTrackPresenter-->trackSDKLogs-->catch fail-->msg: " + e.message)
        }
    }

    /** The sign of a kept report, made again over its fields as it was first made (the old sign left out). */
    private fun sign(paramMap: Map<String, Any?>): String =
        EncryptUtils.encryptMD5ToString(paramMap.filterKeys { it != "sign" }.entries.joinToString("&") { "${it.key}=${it.value}" }, "")

    /**
     * Formats with the default locale, so separators follow it: "%.2f" of 1.5 gives "1.50" in an
     * English locale and "1,50" in a German one.
     */
    private fun format(format: String?, vararg args: Any): String {
        val formatter = Formatter(Locale.getDefault())
        formatter.format(format, *args)
        return formatter.toString()
    }

    private fun retryTrackBatchEvent(
        retryIndex: Int,
        paramMap: SortedMap<String, Any?>
    ) {
        // Posts after DelayUtil's delay for retryIndex. The same map, sign included, goes out on
        // every attempt.
        DelayUtil.runAfterDelay(retryIndex) {
            post(
                ApiUrls.fbTrackingBatch,
                paramMap,
                TrackBatchEventCallback(retryIndex, paramMap, this@TrackDataApi)
            )
        }
    }

    private fun retryTrackEvent(
        retryIndex: Int,
        paramMap: SortedMap<String, Any?>
    ) {
        // Single-event attempts follow the same delay rule and are handled by TrackEventCallback.
        DelayUtil.runAfterDelay(retryIndex) {
            post(
                ApiUrls.fbTracking,
                paramMap,
                TrackEventCallback(paramMap, this@TrackDataApi, retryIndex)
            )
        }
    }

    private fun retryTrackSDKLogs(
        retryIndex: Int,
        paramMap: SortedMap<String, Any?>
    ) {
        // SDK-log attempts follow the same delay rule and are handled by TrackSdkLogsCallback.
        DelayUtil.runAfterDelay(retryIndex) {
            post(
                ApiUrls.fbTrackingLogs,
                paramMap,
                TrackSdkLogsCallback(retryIndex, this@TrackDataApi, paramMap)
            )
        }
    }

    /**
     * Handles one attempt of a single event. A body code other than 0, or a null body, is turned
     * into a local failure, so both take the same path as a transport error.
     */
    internal class TrackEventCallback(
        private val paramMap: SortedMap<String, Any?>,
        private val presenter: TrackDataApi,
        private val retryIndex: Int
    ) : ApiCallback<FBTrackResponseBean>() {
        override fun onFailure(e: ApiException?) {
            Logger.log("trackEvent fail-->" + e?.getMsg())
            // A CompleteRegistration clears the register flags on every outcome, so any later attr
            // sends is_first_open 0, even when this event never reached the server.
            if (paramMap["event"] == "CompleteRegistration") {
                presenter.saveRegisterEventStatus()
            }
            // Attempts run 0, 1 and 2. After attempt 2 fails (2 + 1 == 3), the map is kept in the
            // single-event list and no failure log is written. A failure of attempt 0 or 1
            // schedules the next attempt and logs a Purchase or CompleteRegistration failure with
            // its code and message.
            if (retryIndex + 1 == 3) {
                PrefsHelper.saveFailEvent(
                    JsonUtils.toJson(paramMap),
                    false
                )
            } else {
                presenter.retryTrackEvent(retryIndex + 1, paramMap)
                presenter.savePurchaseOrLoginLog(
                    paramMap, false, "code: ${e?.getCode() ?: ApiException.CODE_LOCAL}, msg: ${e?.getMsg() ?: "unknown"}"
                )
            }
        }

        override fun onSuccess(
            result: HttpResult<*>?,
            fbTrackResponseBean: FBTrackResponseBean?
        ) {
            if (paramMap["event"] == "CompleteRegistration") {
                presenter.saveRegisterEventStatus()
            }
            // Only code 0 counts as delivered and is logged as a success.
            if (fbTrackResponseBean != null) {
                if (fbTrackResponseBean.code == 0) {
                    presenter.savePurchaseOrLoginLog(paramMap, true)
                    Logger.info("event upload success------")
                } else {
                    onFailure(
                            ApiException(
                                ApiException.CODE_LOCAL,
                                fbTrackResponseBean.msg?:""
                            )
                    )
                }
            } else {
                onFailure(
                        ApiException(
                                ApiException.CODE_LOCAL,
                                "error"
                        )
                )
            }
        }
    }

    /**
     * 批量上报返回
     */
    internal class TrackBatchEventCallback(
        private val retryIndex: Int,
        private val paramMap: SortedMap<String, Any?>,
        private val presenter: TrackDataApi
    ) : ApiCallback<FBTrackResponseBean>() {
        /**
         * Follows the same three attempts as single events. After the third failure the map goes
         * to the batch list; no flags or purchase logs are touched.
         */
        override fun onFailure(e: ApiException?) {
            Logger.log("trackBatchEvent fail-->" + e?.getMsg())
            if (retryIndex + 1 == 3) {
                PrefsHelper.saveFailEvent(
                    JsonUtils.toJson(paramMap),
                    true
                )
            } else {
                presenter.retryTrackBatchEvent(retryIndex + 1, paramMap)
            }
        }

        override fun onSuccess(
            result: HttpResult<*>?,
            fbTrackResponseBean: FBTrackResponseBean?
        ) {
            if (fbTrackResponseBean != null) {
                if (fbTrackResponseBean.code == 0) {
                    //上传成功
                    Logger.info("batch event upload success------")
                } else {
                    onFailure(ApiException(ApiException.CODE_LOCAL, fbTrackResponseBean.msg ?: ""))
                }
            } else {
                onFailure(
                    ApiException(
                        ApiException.CODE_LOCAL,
                        "error"
                    )
                )
            }
        }
    }

    /**
     * Both outcomes clear the user-info flags, so any report built after an attempt has finished
     * sends is_first_open 0 and an install value other than new. Retries resend the same map, so
     * they keep the values it was built with.
     */
    internal class ReportUserInfoCallback(
        private val retryIndex: Int,
        private val presenter: TrackDataApi,
        private val paramMap: SortedMap<String, Any?>
    ) : ApiCallback<FBTrackResponseBean>() {
        override fun onFailure(e: ApiException?) {
            PreferencesUtil.put(Constants.Prefs.FirstUserInfoKey, false)
            PreferencesUtil.put("is_new_install", false)
            // firstRun goes back to true so that retryReportUserInfo's gate lets the next attempt
            // through. Attempts 0 and 1 retry on failure. After attempt 2 fails, the map is kept
            // as the single register report that trackFailReportUserInfoData resends.
            DedupCache.firstRun = true
            if (retryIndex + 1 < 3) {
                presenter.retryReportUserInfo(retryIndex + 1, paramMap)
            } else {
                PrefsHelper.saveFailReportUserInfo(
                    JsonUtils.toJson(paramMap)
                )
            }
            Logger.log("FBTrackPresenter-->reportUserInfo fail-->code: " + e?.getCode() + ", msg: " + e?.getMsg())
        }

        override fun onSuccess(
            result: HttpResult<*>?,
            fbTrackResponseBean: FBTrackResponseBean?
        ) {
            PreferencesUtil.put(Constants.Prefs.FirstUserInfoKey,  false)
            PreferencesUtil.put("is_new_install",  false)
            if (fbTrackResponseBean != null) {
                if (fbTrackResponseBean.code == 0) {
                    //上传成功
                    Logger.log("FBTrackPresenter-->reportUserInfo success------")
                } else {
                    onFailure(ApiException(ApiException.CODE_LOCAL, fbTrackResponseBean.msg ?: ""))
                }
            } else {
                onFailure(
                        ApiException(
                                ApiException.CODE_LOCAL,
                                "error"
                        )
                )
            }
        }
    }

    /**
     * Removes the kept entry on any success callback, without looking at the body's code. A
     * failure does nothing, so the entry waits for the next checkFBTrackData.
     */
    internal class TrackFailEventCallback(private val trackFailParamMapJsonString: String) :
        ApiCallback<FBTrackResponseBean>() {
        override fun onFailure(e: ApiException?) {}
        override fun onSuccess(any: HttpResult<*>?,
            fbTrackResponseBean: FBTrackResponseBean?) {
            PrefsHelper.removeFailEvent(
                trackFailParamMapJsonString,
                false
            )
        }
    }

    /**
     * The batch counterpart, removing the entry from the batch list.
     */
    internal class TrackFailEventBatchCallback(private val trackFailParamMapJsonString: String) :
        ApiCallback<FBTrackResponseBean>() {
        override fun onFailure(e: ApiException?) {}
        override fun onSuccess(any: HttpResult<*>?,
            fbTrackResponseBean: FBTrackResponseBean?) {
            PrefsHelper.removeFailEvent(
                trackFailParamMapJsonString,
                true
            )
        }
    }

    /**
     * Clears the kept register report on success only. A failure is logged and the report stays.
     */
    internal class TrackFailReportUserInfoCallback : ApiCallback<FBTrackResponseBean>() {
        override fun onFailure(e: ApiException?) {
            Logger.log("FBTrackPresenter-->trackFailReportUserInfoData-->fail-->code: " + e?.getCode() + ", msg: " + e?.getMsg())
        }

        override fun onSuccess(any: HttpResult<*>?, fbTrackResponseBean: FBTrackResponseBean?) {
            PrefsHelper.clearFailReportUserInfo()
            Logger.log("FBTrackPresenter-->trackFailReportUserInfoData-->Success")
        }
    }

    /**
     * Removes the kept SDK log, by its original JSON text, on success only. A failure is logged
     * and the entry stays.
     */
    internal class TrackFailSdkLogsCallback(private val trackSdkLogsParamMapJsonString: String) :
        ApiCallback<FBTrackResponseBean>() {
        override fun onFailure(e: ApiException?) {
            Logger.log("FBTrackPresenter-->trackFailSDKLogs-->fail-->code: " + e?.getCode() + ", msg: " + e?.getMsg())
        }

        override fun onSuccess(any: HttpResult<*>?,
            fbTrackResponseBean: FBTrackResponseBean?) {
            PrefsHelper.removeFailSdkLog(
                trackSdkLogsParamMapJsonString
            )
            Logger.log("FBTrackPresenter-->trackFailSDKLogs-->Success")
        }
    }

    /**
     * The body is read as Any and no code is checked, so any success ends the log. A failure of
     * attempt 0 or 1 schedules the next attempt; after the third failure the map is kept for
     * checkTrackFailSDKLogs.
     */
    internal class TrackSdkLogsCallback(
        private val retryIndex: Int,
        private val presenter: TrackDataApi,
        private val paramMap: SortedMap<String, Any?>
    ) : ApiCallback<Any>() {
        override fun onFailure(e: ApiException?) {
            if (retryIndex + 1 < 3) {
                presenter.retryTrackSDKLogs(retryIndex + 1, paramMap)
                Logger.log("FBTrackPresenter-->trackSDKLogs-->fail-->msg: " + e?.getMsg())
            } else {
                PrefsHelper.saveFailSdkLog(JsonUtils.toJson(paramMap))
            }
        }

        override fun onSuccess(
            result: HttpResult<*>?, fbTrackResponseBean: Any?
        ) {
            Logger.log("FBTrackPresenter-->trackSDKLogs-->success")
        }
    }

}
