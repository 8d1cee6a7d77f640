/*
 * Builds recharge requests from the signed-in user's id plus call-specific fields, and posts them
 * through BasePresenter's post or postWithLoading. Some methods return results to a
 * caller-supplied ApiCallback. Others report to the attached RechargeCallback view through mView.
 * The companion object holds two URL overrides shared by every instance. RechargeOrderCallback
 * fills them from platform-1 order responses, and rechargeQueryV6 and rechargeFailOrder then
 * prefer them over the ApiUrls defaults. Fail-order repair also reads a locally stored
 * RechargeFailOrder to report the purchase price, and clears the stored fail order only after the
 * server accepts the repair.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import android.text.TextUtils
import app.api.ApiUrls
import tracker.FbTracker
import app.view.RechargeCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.DeviceInfoUtils
import com.baidu.baselibrary.util.AppToast
import com.baidu.baselibrary.util.UserUtil
import com.jalriza.reliefCaptive.EventTracker
import com.github.bean.database.table.RechargeFailOrder
import com.github.bean.model.ChapterIntroBean
import com.github.bean.qianbao.RechargePlatformBean
import com.github.bean.zhifu.PendingOrderBean
import com.github.bean.zhifu.RechargeOrderBean
import com.github.bean.zhifu.RechargeQueryBean
import com.github.bean.zhifu.ZhifuBean
import com.tencent.common.util.PreferencesUtil
import callback.ApiCallback
import helper.PrefsHelper
import com.baidu.baselibrary.util.AppContext
import log.Logger
import config.PayConfig

/**
 * Presenter bound to a RechargeCallback view. Methods without a callback parameter deliver to
 * mView, which is nullable, so responses that arrive after the view is gone are dropped.
 */
class UniversityFactor : BasePresenter<RechargeCallback>() {

    /**
     * State here is static, so an override set by one presenter instance is seen by all others
     * until it is replaced.
     */
    companion object {
        /**
         * Null or empty means "use ApiUrls.rechargeCallbackV6". It starts empty, so the default
         * applies until a platform-1 order returns a callback URL.
         */
        private var PAY_CALLBACK_URL: String? = ""
        /**
         * Null or empty means "use ApiUrls.repairOrder" in rechargeFailOrder.
         */
        private var PAY_REPAIR_URL: String? = ""

        /**
         * Passing null or an empty string makes rechargeQueryV6 fall back to the default endpoint
         * again.
         */
        fun setPayCallbackUrl(payCallbackUrl: String?) {
            PAY_CALLBACK_URL = payCallbackUrl
        }

        fun setPayRepairUrl(payRepairUrl: String?) {
            PAY_REPAIR_URL = payRepairUrl
        }
    }

    /**
     * 上传购买事件到FB
     */
    private fun uploadPurchaseEventToFB(orderNo: String?) {
        // The price comes from the locally saved fail-order record, not from the server response.
        // A record with price 4.99 is tracked. A missing record, a null price or a price of 0 is
        // only logged.
        try {
            if (orderNo.isNullOrEmpty()) return
            val failOrder = RechargeFailOrder.getFailOrderByOrderNo(orderNo)
            val price = failOrder?.price
            if (price != null && price > 0) {
                FbTracker.getInstance().trackPurchase(AppContext.getInstance().context, price, orderNo)
                Logger.log("PayPresenter-->uploadPurchaseEventToFB-->orderNo: $orderNo, price: $price")
            } else {
                Logger.log("PayPresenter-->uploadPurchaseEventToFB--> failOrder is null: ${failOrder==null}, price: $price")
            }
        } catch (e: Exception) {
            // Every exception is caught here. Because of that, rechargeFailOrder's success path
            // still goes on to the caller's onSuccess and the clearing step even if the lookup or
            // tracking throws.
            e.printStackTrace()
            Logger.log("PayPresenter-->uploadPurchaseEventToFB-->exception: ${e.message}")
        }
    }

    /**
     * 订单取消回调
     */
    fun cancelOrder(orderNo: String?) {
        // Without a user id or an order number the method returns at once. No request is sent and
        // nothing is reported back.
        if (UserUtil.getUserId().isNullOrEmpty() || orderNo.isNullOrEmpty()) return
        val url = ApiUrls.commonRechargeCancel
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["order_no"] = orderNo
        // CancelOrderCallback ignores the response, so the caller gets no confirmation that the
        // cancel succeeded.
        post(url, params, CancelOrderCallback())
    }

    /**
     * 广告投放回调接口
     */
    fun payMarketingCallback(marketingId: String?) {
        // Only the marketing id is checked here. The account id is sent as UserUtil returns it.
        if (marketingId.isNullOrEmpty()) return
        val url = ApiUrls.marketingCallback
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["marketing_id"] = marketingId
        post(url, params, MarketingCallback())
    }

    /**
     * 失败订单补单接口
     */
    fun rechargeFailOrder(
        orderNo: String?, outTradeNo: String?, purchaseToken: String?,
        currencyCode: String?, productionId: String?, sign: String,status: Int, itemId: String?,
        topUpSource: String?, bookModule: String?, bookModuleId: String?,
        bookPosition: Int?, source: String?, manualWork: Int,
        callback: ApiCallback<RechargeQueryBean>
    ) {
        // The three required fields are checked before any network call. Their absence is reported
        // through the same onFail path, with code -10000, so callers handle it like a server
        // error.
        if (orderNo.isNullOrEmpty() || purchaseToken.isNullOrEmpty() || productionId.isNullOrEmpty()) {
            callback.onFail(ApiException(-10000, "orderNo , purchaseToken, or productionId is empty"))
            return
        }
        // This uses the repair URL captured from the last platform-1 order response, if there was
        // one.
        val url =
            if (PAY_REPAIR_URL.isNullOrEmpty()) ApiUrls.repairOrder else PAY_REPAIR_URL
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        // The platform is fixed at 1, the same platform whose order responses can supply the
        // override URLs.
        params["recharge_platform"] = 1
        params["order_no"] = orderNo
        params["out_trade_no"] = outTradeNo ?: ""
        params["purchase_token"] = purchaseToken
        params["country_code"] = DeviceInfoUtils.getCountryCode()
        params["currency_code"] = currencyCode ?: ""
        params["trade_status"] = status
        params["production_id"] = productionId
        params["item_id"] = itemId ?: ""
        // "book" is sent as the item type only when there is an item id. With no item id, both
        // fields are sent empty.
        params["item_type"] = if (itemId.isNullOrEmpty()) "" else "book"
        params["top_up_source"] = topUpSource ?: ""
        params["book_module"] = bookModule ?: ""
        params["book_module_id"] = bookModuleId ?: ""
        // The caller gives a 0-based position. 0 becomes 1 and 4 becomes 5. Null maps to -1, and
        // then the book_position key is left out entirely instead of being sent.
        val bookPos = bookPosition ?: -1
        if (bookPos >= 0) {
            params["book_position"] = bookPos + 1  //从1开始计数
        }
        params["source"] = source ?: ""
        params["manual_work"] = manualWork
        // This wrapper adds steps around the caller's callback. On failure it only forwards and
        // logs. On success it tracks, forwards and clears.
        post(url, params, object : ApiCallback<RechargeQueryBean>() {
            override fun onFail(e: ApiException?) {
                super.onFail(e)
                // The stored fail order is not cleared on failure, so it stays available for a
                // later repair attempt.
                callback.onFail(e)
                Logger.log("PayPresenter-->rechargeFailOrder-->onFail-->code: ${e?.getCode()}, msg: ${e?.msg}")
            }

            override fun onSuccess(result: HttpResult<*>?, bean: RechargeQueryBean?) {
                // Tracking runs first, then the caller's onSuccess, then clearFailOrder. If the
                // caller's onSuccess throws, the stored fail order is not cleared.
                uploadPurchaseEventToFB(orderNo)
                callback.onSuccess(result, bean)
                PrefsHelper.clearFailOrder(orderNo)
            }
        })
    }

    /**
     * 广告投放回调接口
     */
    class MarketingCallback : ApiCallback<Any>() {
        /**
         * The response body is discarded. Failures are handled only by ApiCallback's default
         * onFail.
         */
        override fun onSuccess(result: HttpResult<*>?, bean: Any?) {

        }
    }

    /**
     * 订单取消回调
     */
    class CancelOrderCallback : ApiCallback<Any>() {
        /**
         * The response body is discarded, so cancelOrder has no visible outcome on success.
         */
        override fun onSuccess(result: HttpResult<*>?, bean: Any?) {

        }
    }

    /**
     * 充值接口
     */
    fun rechargeOrder(
        rechargeRuleId: String, platform: Int, payment: String?,
        bookId: String?, activityId: String, taskId: String, pushId: String,
        callback: ApiCallback<RechargeOrderBean?>
    ) {
        // Reuses the stored "adId" preference when it is non-empty, and otherwise asks
        // PrefsHelper for one. The value read from preferences is asserted non-null when it
        // is put into the request.
        val adId =
            if (TextUtils.isEmpty(PreferencesUtil.get("adId", ""))) PrefsHelper.generateAdId()
            else PreferencesUtil.get("adId", "")
        val url = ApiUrls.commonRechargeOrder
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = platform
        params["payment"] = payment ?: ""
        params["recharge_rule_id"] = rechargeRuleId
        params["book_id"] = bookId ?: ""
        params["activity_id"] = activityId
        params["welfare_task_id"] = taskId
        params["push_id"] = pushId
        params["utm_ad_id"] = adId!!
        // The user-info report starts right after the order request is posted. It does not wait
        // for or depend on the order result.
        post(url, params, callback)
        //上报用户信息
        TrackDataApi().trackFailReportUserInfoData()
    }

    /**
     * 充值接口
     */
    fun rechargeOrder2(
        rechargeRuleId: String, platform: Int, payment: String?,
        bookId: String?, activityId: String, taskId: String, pushId: String,
        callback: ApiCallback<RechargeOrderBean?>
    ) {
        // The fields match the first rechargeOrder, plus the item and entry-context fields added
        // below. The result still goes only to the caller's callback.
        val adId =
            if (TextUtils.isEmpty(PreferencesUtil.get("adId", ""))) PrefsHelper.generateAdId()
            else PreferencesUtil.get("adId", "")
        val url = ApiUrls.commonRechargeOrder
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = platform
        params["recharge_rule_id"] = rechargeRuleId
        params["payment"] = payment ?: ""
        params["book_id"] = bookId ?: ""
        params["activity_id"] = activityId
        params["welfare_task_id"] = taskId
        params["push_id"] = pushId
        params["utm_ad_id"] = adId!!
        // Unlike rechargeOrder, this request also sends the book id as a "book" item, together
        // with the entry context held by EventTracker. Those fields come from shared state rather than
        // from parameters, so they must be set before this call.
        params["item_id"] = bookId ?: ""
        params["item_type"] = "book"
        // The EventTracker values are read at call time. If they are stale from an earlier entry
        // point, they are sent as they are.
        val physics = EventTracker
        params["top_up_source"] = physics.topUpSource ?: ""
        params["book_module"] = physics.bookModule ?: ""
        params["book_module_id"] = physics.bookModuleId ?: ""
        // The position is sent exactly as EventTracker holds it, with no +1 shift and no check for
        // negative values.
        params["book_position"] = physics.bookPosition
        params["source"] = physics.source ?: ""
        post(url, params, callback)
        //上报用户信息
        TrackDataApi().trackFailReportUserInfoData()
    }

    /**
     * 充值接口，结果交给页面
     */
    fun rechargeOrder(
        rechargeRuleId: String, platform: Int, payment: String?,
        bookId: String?, activityId: String, taskId: String, pushId: String
    ) {
        // This builds the same fields as rechargeOrder2. It is the only order path that routes the
        // response through RechargeOrderCallback, so it is the only one that can update the
        // companion URL overrides.
        val adId =
            if (TextUtils.isEmpty(PreferencesUtil.get("adId", ""))) PrefsHelper.generateAdId()
            else PreferencesUtil.get("adId", "")
        val url = ApiUrls.commonRechargeOrder
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = platform
        params["recharge_rule_id"] = rechargeRuleId
        params["payment"] = payment ?: ""
        params["book_id"] = bookId ?: ""
        params["activity_id"] = activityId
        params["welfare_task_id"] = taskId
        params["push_id"] = pushId
        params["utm_ad_id"] = adId!!
        params["item_id"] = bookId ?: ""
        params["item_type"] = "book"
        val physics = EventTracker
        params["top_up_source"] = physics.topUpSource ?: ""
        params["book_module"] = physics.bookModule ?: ""
        params["book_module_id"] = physics.bookModuleId ?: ""
        // The position is sent exactly as EventTracker holds it, with no +1 shift and no check for
        // negative values.
        params["book_position"] = physics.bookPosition
        params["source"] = physics.source ?: ""
        // The platform is passed along so the callback applies the URL overrides only for platform
        // 1.
        postWithLoading(url, params, RechargeOrderCallback(platform, this))
        //上报用户信息
        TrackDataApi().trackFailReportUserInfoData()
    }

    /**
     * 充值查询接口
     */
    fun rechargeQuery(
        orderNo: String, outTradeNo: String, purchaseToken: String, totalFee: String,
        countryCode: String, billNo: String, productionId: String, sign: String,tradeStatus:Int,
        callback: ApiCallback<RechargeQueryBean?>
    ) {
        // Every value is sent exactly as the caller passes it. Unlike the later versions, it sends
        // no recharge_platform, and the country comes from the caller, not from the device.
        val url = ApiUrls.rechargeCallback
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["order_no"] = orderNo
        params["out_trade_no"] = outTradeNo
        params["purchase_token"] = purchaseToken
        params["total_fee"] = totalFee
        params["country_code"] = countryCode
        params["bill_no"] = billNo
        params["production_id"] = productionId
        params["sign"] = sign
        params["trade_status"] = tradeStatus
        post(url, params, callback)
    }

    /**
     * 充值回调2.0
     */
    fun rechargeQueryV2(
        orderNo: String, outTradeNo: String, curCode: String, sign: String,tradeStatus:Int,
        callback: ApiCallback<RechargeQueryBean?>
    ) {
        // The country code is taken from the device, while the currency code comes from the
        // caller.
        val url = ApiUrls.rechargeCallbackV2
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = 1
        params["order_no"] = orderNo
        params["out_trade_no"] = outTradeNo
        params["country_code"] = DeviceInfoUtils.getCountryCode()
        params["currency_code"] = curCode
        params["trade_status"] = tradeStatus
        params["sign"]=sign
        post(url, params, callback)
    }

    /**
     * 充值回调4.0
     */
    fun rechargeQueryV4(
        orderNo: String, outTradeNo: String, purchaseToken: String, curCode: String,
        productionId: String, sign: String,tradeStatus:Int,itemId: String?,
        topUpSource: String?,bookModule: String?, bookModuleId: String?,
        bookPosition: Int?,source: String?, callback: ApiCallback<RechargeQueryBean?>
    ) {
        // V4 always posts to its fixed ApiUrls endpoint and never uses the companion override.
        val url = ApiUrls.rechargeCallbackV4
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = 1
        params["order_no"] = orderNo
        params["out_trade_no"] = outTradeNo
        params["purchase_token"] = purchaseToken
        params["country_code"] = DeviceInfoUtils.getCountryCode()
        params["currency_code"] = curCode
        params["trade_status"] = tradeStatus
        params["production_id"] = productionId
        params["item_id"] = itemId ?: ""
        params["item_type"] = if (itemId.isNullOrEmpty()) "" else "book"
        params["top_up_source"] = topUpSource ?: ""
        params["book_module"] = bookModule ?: ""
        params["book_module_id"] = bookModuleId ?: ""
        val bookPos = bookPosition ?: -1
        if (bookPos >= 0) {
            params["book_position"] = bookPos + 1  //从1开始计数
        }
        params["source"] = source ?: ""
        post(url, params, callback)
    }

    /**
     * 充值回调6.0
     */
    fun rechargeQueryV6(
        orderNo: String, outTradeNo: String, purchaseToken: String, curCode: String,
        productionId: String, sign: String,tradeStatus:Int,itemId: String?,
        topUpSource: String?,bookModule: String?, bookModuleId: String?,
        bookPosition: Int?,source: String?, callback: ApiCallback<RechargeQueryBean?>
    ) {
        // Suppose the last platform-1 order returned callback URL X. Then this posts to X.
        // Otherwise it posts to ApiUrls.rechargeCallbackV6.
        val url = if (PAY_CALLBACK_URL.isNullOrEmpty()) ApiUrls.rechargeCallbackV6
            else PAY_CALLBACK_URL
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = 1
        params["order_no"] = orderNo
        params["out_trade_no"] = outTradeNo
        params["purchase_token"] = purchaseToken
        params["country_code"] = DeviceInfoUtils.getCountryCode()
        params["currency_code"] = curCode
        params["trade_status"] = tradeStatus
        params["production_id"] = productionId
        params["item_id"] = itemId ?: ""
        params["item_type"] = if (itemId.isNullOrEmpty()) "" else "book"
        params["top_up_source"] = topUpSource ?: ""
        params["book_module"] = bookModule ?: ""
        params["book_module_id"] = bookModuleId ?: ""
        // The position is mapped the same way as in rechargeFailOrder. Null or negative values
        // leave the key out, and 0-based values are sent 1-based.
        val bookPos = bookPosition ?: -1
        if (bookPos >= 0) {
            params["book_position"] = bookPos + 1  //从1开始计数
        }
        params["source"] = source ?: ""
        post(url, params, callback)
    }

    /**
     * This returns the rules to the caller's callback with no loading indicator. The overload
     * below sends the same request but reports to the view.
     */
    fun getPayRule(platform: Int, callback: ApiCallback<List<ZhifuBean>?>) {
        val url = ApiUrls.rechargeRules
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = platform
        post(url, params, callback)
    }

    /**
     * 获取充值规则
     */
    fun getPayRule(recharge_platform: Int) {
        val url = ApiUrls.rechargeRules
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = recharge_platform
        // PayRuleCallback forwards a non-null list to onProductsLoaded. A null list is ignored,
        // and a failure gets no view-specific handling.
        postWithLoading(url, params, PayRuleCallback(this))
    }

    /**
     * 获取充值商品IDS
     */
    fun getRechargeProducts(callback: ApiCallback<List<String>>) {
        val url = ApiUrls.rechargeProductIds
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        // Product ids are always requested for platform 1, whatever platform is used elsewhere.
        params["recharge_platform"] = 1
        post(url, params, callback)
    }

    /**
     * 获取挂起未完成订单列表
     */
    fun getPendingOrderList(callback: ApiCallback<List<PendingOrderBean>>) {
        // Without a user id the callback is never invoked, so callers must not wait on it to
        // finish a flow.
        if (UserUtil.getUserId().isNullOrEmpty()) return
        val url = ApiUrls.rechargePending
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        // Only the first page is requested, with at most 20 pending orders.
        params["offset"] = 0
        params["limit"] = 20
        post(url, params, callback)
    }

    /**
     * 获取充值渠道规则
     */
    fun getPayPlatformRules() {
        val url = ApiUrls.commonRechargeRules
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        // The server filters the channel list by the restricted mode.
        params["limited"] = PayConfig.restrictedMode
        // A null list on success shows nothing. A failure goes to the view's onError after the
        // default handling.
        postWithLoading(url, params, object: ApiCallback<List<RechargePlatformBean>>() {
            override fun onSuccess(result: HttpResult<*>?, bean: List<RechargePlatformBean>?) {
                bean?.let {
                    mView?.showPlatforms(it)
                }
            }

            override fun onFail(e: ApiException?) {
                super.onFail(e)
                mView?.onError(e)
            }
        })
    }


    /**
     * 获取章节充值规则
     */
    fun getChapterPayRule(source: Int, callback: ApiCallback<List<ChapterIntroBean.RechargeRulesBean>?>) {
        // The parameter named source is sent as the recharge_platform value.
        val url = ApiUrls.commonRechargeRule
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        params["recharge_platform"] = source
        post(url, params, callback)
    }


    /**
     * 获取充值支付渠道
     */
    fun getRechargePlatforms() {
        val url = ApiUrls.rechargePlatform
        val params = mutableMapOf<String, Any>()
        params["account_id"] = UserUtil.getUserId()
        // There is no onFail override here. Failures reach only ApiCallback's default handling,
        // and the view gets no error callback.
        post(url, params, object: ApiCallback<List<RechargePlatformBean>?>() {
            override fun onSuccess(result: HttpResult<*>?, bean: List<RechargePlatformBean>?) {
                bean?.let {
                    mView?.showPlatforms(it)
                }
            }
        })
    }


    /**
     * This holds the presenter, not the view, and reads mView when the response arrives, so a
     * detached view turns it into a no-op.
     */
    class PayRuleCallback(private val factor: UniversityFactor) :
        ApiCallback<List<ZhifuBean>?>() {
        override fun onSuccess(result: HttpResult<*>?, bean: List<ZhifuBean>?) {
            bean?.let {
                factor.mView?.onProductsLoaded(it)
            }
        }
    }

    class RechargeOrderCallback(private val platform: Int, private val factor: UniversityFactor) :
        ApiCallback<RechargeOrderBean?>() {
        override fun onSuccess(result: HttpResult<*>?, bean: RechargeOrderBean?) {
            // A null order body shows nothing and reports no error to the view.
            if (bean != null) {
                // 平台1的订单可带回自定义的回调和补单地址
                if (platform == 1) {
                    // Only non-empty values overwrite. An order response without URLs keeps the
                    // overrides from an earlier order instead of resetting them.
                    if (!bean.callbackUrl.isNullOrEmpty()) {
                        UniversityFactor.setPayCallbackUrl(bean.callbackUrl)
                    }
                    if (!bean.repairUrl.isNullOrEmpty()) {
                        UniversityFactor.setPayRepairUrl(bean.repairUrl)
                    }
                }
                // The view is notified after the overrides are stored, so any callback it starts
                // from here already uses the new URLs.
                factor.mView?.showRechargeOrder(bean)
            }
        }

        /**
         * The view is notified first. A toast follows only when the error carries a non-empty
         * message.
         */
        override fun onFail(e: ApiException?) {
            super.onFail(e)
            factor.mView?.onRechargeError(e)
            val msg = e?.msg
            if (!msg.isNullOrEmpty()) {
                AppToast.show(msg)
            }
        }
    }


}
