/*
 * Wallet screen that shows the balances from the presenter, offers the record screens, and hosts a
 * restore view driven through initBilling and getPendingOrder. initData requests the balance and
 * sets up the restore view. The balance arrives in onDataLoaded and is requested again whenever a
 * PaySuccessEvent is posted. Each record button opens WalletRecordActivity with a numeric type: 1
 * top-up, 2 bonus, 3 consumption, 4 auto-purchase.
 */
package com.jalriza.user.wallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.DataCallback;
import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.benefit.novelverse.databinding.ModuleActivityUserWalletBinding;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.exitCarpenterUniversalActual.legal.WalletPresenter;
import com.jalriza.prisonerSequenceDestructive.prove.Resolution;
import com.jalriza.romanfic.R;
import com.jalriza.user.wallet.record.WalletRecordActivity;
import com.github.bean.qianbao.QianbaoBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.blankj.utilcode.util.ActivityUtils;

import org.greenrobot.eventbus.ThreadMode;

import pay.PaySuccessEvent;

import restore.WalletRestoreListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * 钱包
 */
public class UserWalletActivity extends BaseActivity<ModuleActivityUserWalletBinding, WalletPresenter> implements DataCallback<QianbaoBean> {


    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_user_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setPageTitle(getString(R.string.pp_wallet));
    }

    @Override
    protected void initData() {
        loadWalletBalance();
        // Billing is initialised on the restore view before its pending orders are requested.
        binding.restoreView.initBilling();
        binding.restoreView.getPendingOrder();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initListener() {
        binding.myWalletButton.setOnClickListener(this::onMyWalletClick);
        binding.rechargeRecordButton.setOnClickListener(this::onTopUpRecordClick);
        binding.bonusRecordButton.setOnClickListener(this::onBonusRecordClick);
        binding.consumptionRecordButton.setOnClickListener(this::onConsumptionRecordClick);
        binding.autoPurchaseButton.setOnClickListener(this::onAutoPurchaseRecordClick);
        binding.bonusLayout.setOnClickListener(this::onBonusLayoutClick);

        binding.restoreView.setOnRestoreSuccessListener(new WalletRestoreListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out);
    }

    private void loadWalletBalance() {
        presenter.getWalletBalance();
    }

    @Override
    public void onDataLoaded(QianbaoBean qianbaoBean) {
        showWalletInfo(qianbaoBean);
    }

    @SuppressLint("SetTextI18n")
    private void showWalletInfo(QianbaoBean qianbaoBean) {
        // Concatenating with an empty string turns the numeric balances into text, which is why
        // SetTextI18n is suppressed.
        binding.primaryBalanceText.setText("" + qianbaoBean.primaryBalance);

        binding.secondaryBalanceText.setText("" + qianbaoBean.secondaryBalance);

        // The expiring-soon line appears only for a positive value, formatted into a string
        // resource. Zero or a negative value hides it.
        if (qianbaoBean.expiringSoon > 0) {
            binding.expiringSoonText.setVisibility(View.VISIBLE);
            binding.expiringSoonText.setText(getString(R.string.pp_expiring_soon, qianbaoBean.expiringSoon));
        } else {
            binding.expiringSoonText.setVisibility(View.GONE);
        }

        // Example: a discount of 15 shows "+15%", and 0 hides the label.
        if (qianbaoBean.discount > 0) {
            binding.discountText.setVisibility(View.VISIBLE);
            binding.discountText.setText("+" + qianbaoBean.discount + "%");
        } else {
            binding.discountText.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent successEvent) {
        // A payment refreshes only the balance; the restore view is not queried again.
        presenter.getWalletBalance();
    }

    @SensorsDataInstrumented
    private void onMyWalletClick(View v) {
        ActivityUtils.startActivity(this, Resolution.class);
        // Reports the my_wallet entrance with three empty fields, before click tracking.
        EventTracker.trackEntrance("", "", "", "my_wallet");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTopUpRecordClick(View v) {
        WalletRecordActivity.startRecordActivity(this, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBonusRecordClick(View v) {
        WalletRecordActivity.startRecordActivity(this, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConsumptionRecordClick(View v) {
        WalletRecordActivity.startRecordActivity(this, 3);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAutoPurchaseRecordClick(View v) {
        WalletRecordActivity.startRecordActivity(this, 4);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBonusLayoutClick(View v) {
        // The bonus area opens the same bonus record screen, type 2, as the bonus record button.
        WalletRecordActivity.startRecordActivity(this, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
