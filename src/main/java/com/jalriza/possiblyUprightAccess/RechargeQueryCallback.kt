/*
 * Handles the reply to a resubmitted recharge order. Success deletes the stored order and posts a
 * success event. Failure reports the error and then keeps or deletes the order, depending on
 * whether the login has expired.
 */
package com.jalriza.possiblyUprightAccess

import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.EventBusUtils
import com.jalriza.exitCarpenterUniversalActual.legal.ErrorReportModel
import com.github.bean.database.table.RechargeFailOrder
import com.github.bean.zhifu.RechargeQueryBean
import callback.ApiCallback
import d1.RechargeResultEvent
import log.Logger

/**
 * @Description 补单请求回调
 */
class RechargeQueryCallback(private val order: RechargeFailOrder) : ApiCallback<RechargeQueryBean>() {

    override fun onSuccess(result: HttpResult<*>?, data: RechargeQueryBean?) {
        //充值成功，删除数据库数据
        RechargeFailOrder.delByOrderId(order.orderNo)
        EventBusUtils.post(RechargeResultEvent(true))
    }

    override fun onFail(exception: ApiException?) {
        super.onFail(exception)
        // When the exception is missing, the check uses code 1.
        val isLoginExpiredFlag = ApiException.isLoginExpired(exception?.getCode() ?: 1)

        // Only in this branch is the stored order left in place and a failure event posted.
        if(isLoginExpiredFlag) {
            //登录过期
            // 先上传当前的错误订单信息
            ErrorReportModel().uploadErrorMsg("recharger", "server api error: ${exception?.getMsg()}", order.orderNo)
            EventBusUtils.post(RechargeResultEvent(false))
        } else {
            // 非登录错误,直接删除订单
            RechargeFailOrder.delByOrderId(order.orderNo)
            ErrorReportModel().uploadErrorMsg("recharger", "server api error: ${exception?.getMsg()}", order.orderNo)
        }
        Logger.error("FailRechargeOrderService-->recharge-->onFail-->code:${exception?.getCode()}, msg:${exception?.getMsg()}")
    }
}
