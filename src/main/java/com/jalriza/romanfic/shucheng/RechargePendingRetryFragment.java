/*
 * Dialog that retries pending recharge orders. Retry fetches the pending order list and then sends
 * one repair request per order. Each successful repair updates the counters, deletes the stored
 * failed order, calls the dismiss listener and closes the dialog. Once the finished count reaches
 * the fetched total, PendingStateEvent(false) is posted. Close posts PendingStateEvent(true) while
 * some fetched orders are still unfinished. PendingOrderState.pendingCount is set from the list
 * size and lowered by each success.
 */
package com.jalriza.romanfic.shucheng;

import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.EventBusUtils;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.ScreenUtils;
import com.benefit.novelverse.databinding.FragmentRechargePendingRetryBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.UniversityFactor;
import com.jalriza.romanfic.R;
import com.github.bean.database.table.RechargeFailOrder;
import com.github.bean.zhifu.PendingOrderBean;
import com.github.bean.zhifu.RechargeQueryBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import d1.PendingStateEvent;

import app.core.LoadingDialogUtil;

import callback.ApiCallback;

import common.ServiceConfig;

import html.HtmlUtil;

import log.Logger;

import q1.PendingOrderState;

import java.util.List;

public class RechargePendingRetryFragment extends BaseDialogFragment<FragmentRechargePendingRetryBinding, EmptyPresenter> {

    /**
     * Size of the last fetched list; compared with finishedCount to pick the event to post.
     */
    private int pendingTotal = 0;
    /**
     * Successful repairs so far; a new retry does not reset it.
     */
    private int finishedCount = 0;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recharge_pending_retry;
    }

    @Override
    protected void initListener() {
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnRetry.setOnClickListener(this::onRetryClick);
    }

    @Override
    protected void setupLinkText() {
        // The clickable part of the tip opens ServiceConfig's service URL with ACTION_VIEW.
        binding.tvTip.setText(HtmlUtil.makeClickableText(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceConfig.getServiceUrl()));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        binding.tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {}

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogHeight() {
        // Example: a 2000 px tall screen at density 3 gives 2000 − 210 = 1790 px.
        return ScreenUtils.getScreenHeight(activity) - ScreenUtils.dp2px(activity, 70.0F);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            LoadingDialogUtil.showLoadingWithCancel(activity, activity.getString(R.string.loading), false);
        } else {
            LoadingDialogUtil.dismissLoading();
        }
    }

    /**
     * Loading is shown first. An empty list sets the pending count to 0 and hides loading at once,
     * while a non-empty list leaves it up until a repair callback hides it.
     */
    private void repairPendingOrders() {
        showLoading(true);
        UniversityFactor rechargeModel = new UniversityFactor();
        rechargeModel.getPendingOrderList(new ApiCallback<List<PendingOrderBean>>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showLoading(false);
            }

            @Override
            public void onSuccess(HttpResult<?> result, List<PendingOrderBean> data) {
                if (CollectionUtils.isNotEmpty(data)) {
                    PendingOrderState.pendingCount = data.size();
                    for (int i = 0; i < data.size(); i++) {
                        // Assigned the same list size on each pass, so pendingTotal equals the
                        // number of fetched orders.
                        pendingTotal = data.size();
                        repairOrder(data.get(i));
                    }
                } else {
                    PendingOrderState.pendingCount = 0;
                    showLoading(false);
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // With nothing fetched both counters are 0 and no event is posted.
        if (pendingTotal > finishedCount) {
            EventBusUtils.post(new PendingStateEvent(true));
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        repairPendingOrders();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void repairOrder(PendingOrderBean element) {
        UniversityFactor rechargeModel = new UniversityFactor();
        // Each order's stored purchase fields are passed through unchanged, while the empty string
        // and the two 1 values are the same for every order.
        rechargeModel.rechargeFailOrder(element.order, element.outTradeNo, element.purchaseToken,
                element.currencyCode, element.productId, "",
                1, element.itemId, element.topUpSource, element.bookModule, element.bookModuleId,
                element.bookPosition, element.source, 1, new ApiCallback<RechargeQueryBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed repair only hides loading and logs the code and message, and
                        // the counters stay as they are, so Close still posts the pending event.
                        super.onError(e);
                        showLoading(false);
                        Logger.error("RechargePendingRetryFragment-->repairOrder-->onFail-->code:" + e.getCode() +
                                ", msg:" + e.getMsg());
                    }

                    @Override
                    public void onSuccess(HttpResult<?> result, RechargeQueryBean data) {
                        showLoading(false);
                        // Counters and the stored failed order are updated before the detach
                        // check, so this bookkeeping happens even if the fragment is detached.
                        ++finishedCount;
                        PendingOrderState.pendingCount--;
                        RechargeFailOrder.delByOrderId(element.order);
                        if (isDetached()) {
                            return;
                        }
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        // Example: with 3 fetched orders, finishedCount reaches pendingTotal and
                        // the false event is posted only on the third success.
                        if (finishedCount >= pendingTotal) {
                            EventBusUtils.post(new PendingStateEvent(false));
                        }
                        // Closing with state loss allowed lets the dialog close even after the
                        // activity has saved its state.
                        dismissAllowingStateLoss();
                    }
                });
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public static RechargePendingRetryFragment newInstance() {
        return new RechargePendingRetryFragment();
    }
}
