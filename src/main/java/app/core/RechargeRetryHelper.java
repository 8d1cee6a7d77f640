/*
 * Retries recharge orders that failed earlier and were stored in the database. markOrderFailed
 * loads the stored order, saves the failure reason and schedules a retry on a new helper. Each
 * retry resubmits the order through UniversityFactor and refreshes the balance. A retryable server
 * error reschedules with a growing delay up to a limit; success or a non-retryable error deletes
 * the stored order and cancels pending retries.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.HttpResult;
import com.jalriza.exitCarpenterUniversalActual.legal.ErrorReportModel;
import com.jalriza.exitCarpenterUniversalActual.legal.UniversityFactor;
import com.github.bean.database.AppDatabase;
import com.github.bean.database.table.RechargeFailOrder;
import com.github.bean.database.table.RechargeFailOrder_Table;
import com.github.bean.zhifu.RechargeQueryBean;
import com.raizlabs.android.dbflow.config.FlowManager;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import log.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import callback.ApiCallback;
import task.BalanceRefresher;

public class RechargeRetryHelper {

    private final Handler handler;

    public static String pendingOrderNo = "";
    public static String pendingTradeNo = "";

    /**
     * Starts at 1 and goes up on each retryable failure. It sets the next delay and also caps the
     * retries, so one instance makes at most three submissions.
     */
    private int retryCount = 1;

    public RechargeRetryHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void refreshUserInfo() {
        new BalanceRefresher().refresh();
    }

    private void retryOrder(final RechargeFailOrder order) {
        submitRecharge(order);
        refreshUserInfo();
    }

    private void submitRecharge(final RechargeFailOrder order) {
        new UniversityFactor().rechargeFailOrder(order.orderNo, order.tradeNo, order.token, order.countryCode, order.productId,
                order.sign, 1, order.itemId, order.topUpSource,
                order.bookModule, order.bookModuleId, order.bookPosition, order.source, 0, new ApiCallback<RechargeQueryBean>() {

                    @Override
                    public void onFail(ApiException throwable) {
                        super.onFail(throwable);
                        if (ApiException.isRetryCode(throwable.getCode())) {
                            retryCount++;
                            // Worked case: retries wait 20 s, 40 s, then 60 s. On the fourth
                            // retryable failure, retryCount reaches 4, so the error is reported
                            // and retrying stops, but the order stays in the database.
                            if (retryCount <= 3) {
                                scheduleRetry(order);
                            } else {
                                ErrorReportModel errorReportModel = new ErrorReportModel();
                                errorReportModel.uploadErrorMsg("recharger", "server api error: " + throwable.getMsg(), order.orderNo);
                                // A null token removes every callback and message this handler
                                // posted, which drops any queued retry for this instance.
                                handler.removeCallbacksAndMessages(null);
                            }
                        } else {
                            // A non-retryable error counts as final: the stored order is deleted
                            // so it is never picked up again, and any queued retry is dropped.
                            RechargeFailOrder.delByOrderId(order.orderNo);
                            handler.removeCallbacksAndMessages(null);

                            ErrorReportModel errorReportModel = new ErrorReportModel();
                            errorReportModel.uploadErrorMsg("recharger", "server api error: " + throwable.getMsg(), order.orderNo);

                            Logger.error("RechargeFailOrderUtil-->rechargeFailOrder-->onFail-->code:" + throwable.getCode() + ", msg:" + throwable.getMsg());
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RechargeQueryBean result) {
                        RechargeFailOrder.delByOrderId(order.orderNo);
                        handler.removeCallbacksAndMessages(null);
                    }
                });
    }

    public static void markOrderFailed(String orderId, String reason) {
        // 1. 保存
        final RechargeFailOrder order = SQLite.select().from(RechargeFailOrder.class)
                .where(RechargeFailOrder_Table.orderNo.eq(orderId))
                .querySingle();
        if (order != null) {
            order.reason = reason;
            // The update runs inside a transaction on AppDatabase. A retry is scheduled only when
            // a stored order with that number exists; otherwise nothing happens.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction((wrapper) -> updateOrder(order, wrapper));
            // 2. 重试
            new RechargeRetryHelper().scheduleRetry(order);
        }
    }

    public void scheduleRetry(RechargeFailOrder order) {
        // The delay is retryCount times 20 s, and the retry runs on the main thread because the
        // handler uses the main looper.
        handler.postDelayed(() -> retryOrder(order), retryCount * 20 * 1000L);
    }

    private static void updateOrder(RechargeFailOrder order, DatabaseWrapper wrapper) {
        order.update();
    }
}
