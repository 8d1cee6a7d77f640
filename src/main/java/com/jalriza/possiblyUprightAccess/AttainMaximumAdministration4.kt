/*
 * Resubmits recharge orders that failed earlier, as background work. start packs the orders into
 * an intent, and onHandleWork unpacks them and handles each in turn. For each order, recharge
 * reports it, posts a result event and sends the resubmission request, whose outcome
 * RechargeQueryCallback handles.
 */
package com.jalriza.possiblyUprightAccess

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.baidu.baselibrary.util.EventBusUtils
import com.jalriza.exitCarpenterUniversalActual.legal.ErrorReportModel
import com.jalriza.exitCarpenterUniversalActual.legal.UniversityFactor
import com.github.bean.database.table.RechargeFailOrder
import d1.RechargeResultEvent

/**
 * @Description 处理未成功的充值订单，重新提交补单
 */
class AttainMaximumAdministration4 : JobIntentService() {

    companion object {
        /**
         * An empty list enqueues no work at all, and job id 2 keeps this queue apart from the
         * other services here.
         */
        fun start(context: Context,orders: ArrayList<RechargeFailOrder>) {
            if(orders.isNotEmpty()) {
                val intent = Intent()
                intent.putParcelableArrayListExtra("order_list", orders)
                enqueueWork(context, AttainMaximumAdministration4::class.java, 2, intent)
            }
        }
    }

    override fun onHandleWork(intent: Intent) {
        // A missing extra yields null, and then nothing is processed.
        val list = intent.getParcelableArrayListExtra<RechargeFailOrder>("order_list")
        list?.let {
            if(it.isNotEmpty()) {
                it.forEach {
                    recharge(it)
                }
            }
        }
    }

    private fun recharge(order: RechargeFailOrder?) {
        order?.let {
            //首先上报当前订单信息
            ErrorReportModel().uploadErrorMsgWhenRechargeSuccess(it.orderNo, it.reason)
            EventBusUtils.post(RechargeResultEvent(1))
            // The order itself goes to the callback, which deletes or keeps its database row
            // depending on the result.
            UniversityFactor().rechargeFailOrder(it.orderNo,
                    it.tradeNo,
                    it.token,
                    it.countryCode,
                    it.productId,
                    it.sign,
                    1, it.itemId,
                    it.topUpSource,
                    it.bookModule,
                    it.bookModuleId,
                    it.bookPosition,
                    it.source,
                    0, RechargeQueryCallback(order))
        }
    }
}
