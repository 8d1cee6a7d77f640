/*
 * Settings screen whose setup runs through initViews (version, cache size, language label, account
 * lookup), bindListeners (row click handlers) and initData (title). Account state flows from
 * AccountPresenter into showState, which stores accountStatus; that value then decides the
 * delete-row label, whether the row is shown and what clicking it does. After a cancel-deletion
 * request, showStateWithCode reloads the state on success, and EventBus subscribers refresh the
 * language label, refetch account state, or close the screen. onResume mirrors the system
 * notification permission into the push switch and AppTracker. The empty public hooks such as
 * refreshUi and refreshPage are called at the end of many handlers and do nothing here.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.DataCallback;
import com.baidu.baselibrary.base.fragment.CommonAlertFragment;
import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.baidu.baselibrary.util.CacheUtil;
import com.baidu.baselibrary.util.CollectionUtils;
import com.benefit.novelverse.databinding.ModuleActivityMoreSettingBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.AccountPresenter;
import com.jalriza.analytics.AppTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.enemy.DiversityInvent;
import com.jalriza.romanfic.shucheng.SwitchLanguageFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.github.bean.app.LanguageItemBean;
import com.github.bean.app.StateBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.blankj.utilcode.util.ActivityUtils;

import event.AccountStateChangedEvent;
import event.LanguageChangeEvent;

import app.view.StateCallback;

import helper.PrefsHelper;
import common.LanguageUtil;
import helper.ViewUtils;

import java.util.List;

import event.EventMessage;

import app.core.LoadingDialogUtil;

import app.router.Router;

import org.greenrobot.eventbus.ThreadMode;

public class MoreSettingActivity extends BaseActivity<ModuleActivityMoreSettingBinding, AccountPresenter>
        implements DataCallback<Object>, StateCallback {
    /**
     * Null until loadAccountState runs; each call replaces it with a newly created and attached
     * presenter.
     */
    private AccountPresenter accountPresenter;
    /**
     * Set only in showState. 0 means no deletion is pending, and 2 hides the delete row. Until the
     * first state arrives it stays 0, so a click opens DiversityInvent.
     */
    private int accountStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_more_setting;
    }

    /**
     * Called from both initViews and initData, so it runs once per setup method that executes.
     */
    public void afterViewsInit() {
    }

    public void onAccountPresenterReady() {
    }

    public void refreshUi() {
    }

    public void hideLoading() {
        // Called after many actions whether or not a loading dialog was shown.
        LoadingDialogUtil.dismissLoading();
    }

    public void refreshPage() {
    }

    @Override
    protected void initViews() {
        binding.tvVersion.setText(ViewUtils.getVersionName());
        String cacheText = CacheUtil.getCacheSize(this);
        binding.tvCacheSize.setText(cacheText);
        binding.tvLanguage.setText(LanguageUtil.getLanguageName());
        List<LanguageItemBean> languages = PrefsHelper.getLanguageList();
        // The row is shown only for two or more languages; a null list or a single language hides
        // it, matching showLanguageSwitch, which opens nothing in those cases.
        binding.layoutLanguage.setVisibility(languages != null && languages.size() > 1 ? View.VISIBLE : View.GONE);
        loadAccountState();
        afterViewsInit();
    }

    private void loadAccountState() {
        // A new presenter is made on every call, including the reload after a cancelled deletion;
        // the state comes back through showState.
        accountPresenter = new AccountPresenter();
        accountPresenter.attachView(this);
        accountPresenter.getAccountState(false);
        onAccountPresenterReady();
    }

    @Override
    protected void bindListeners() {
        // Each lambda forwards to a private handler that also reports the click to Sensors Data.
        binding.layoutLogin.setOnClickListener(v -> onLoginClick(v));
        binding.layoutAboutUs.setOnClickListener(v -> onAboutClick(v));
        binding.layoutNotification.setOnClickListener(v -> onNotificationClick(v));
        binding.switchPush.setOnClickListener(v -> onPushSwitchClick(v));
        binding.layoutClearCache.setOnClickListener(v -> onClearCacheClick(v));
        binding.tvVersion.setOnClickListener(v -> onVersionClick(v));
        binding.tvLanguage.setOnClickListener(v -> onLanguageClick(v));
        binding.layoutDelAccount.setOnClickListener(v -> onDeleteAccountClick(v));
    }

    @Override
    protected void initData(Bundle bundle) {
        setPageTitle(getString(R.string.pp_settings));
        afterViewsInit();
    }

    @SensorsDataInstrumented
    private void onLoginClick(View view) {
        // Settings closes as soon as the login route is opened.
        Router.openString(this, "/app/login/LoginActivity");
        finish();
        hideLoading();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAboutClick(View view) {
        ActivityUtils.startActivity(this, AboutUsActivity.class);
        refreshPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNotificationClick(View view) {
        ViewUtils.openPushSettings(this);
        hideLoading();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPushSwitchClick(View view) {
        ViewUtils.openPushSettings(this);
        refreshPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onClearCacheClick(View view) {
        CacheUtil.clearCache(this);
        // Writes a fixed "0.0Byte" instead of measuring the cache again with
        // CacheUtil.getCacheSize.
        binding.tvCacheSize.setText("0.0Byte");
        ToastUtils.showShort(getString(R.string.pp_clear_success));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onVersionClick(View view) {
        openAppDetails();
        refreshUi();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDeleteAccountClick(View view) {
        // Status 0 opens DiversityInvent; any other status that leaves the row visible opens the
        // cancel dialog, so status 1 gives the dialog.
        if (accountStatus == 0) {
            startActivity(new Intent(this, DiversityInvent.class));
        } else {
            showCancelDeleteDialog();
        }
        refreshUi();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onDeleteAlertResult(int viewId, Object[] args) {
        // Only the confirm button sends delAccount(0); any other button only calls refreshUi.
        if (viewId == R.id.tv_confirm) {
            accountPresenter.delAccount(0);
        }
        refreshUi();
    }

    private void showCancelDeleteDialog() {
        CommonAlertFragment dialog = new CommonAlertFragment();
        dialog.setTitle(getString(R.string.pp_cancel_del_account2));
        dialog.setMessage(getString(R.string.pp_cancel_del_account_hint));
        dialog.setCancelText(getString(R.string.pp_think_again));
        dialog.setCancelColor(ContextCompat.getColor(this, R.color.pp_color_333333));
        dialog.setConfirmText(getString(R.string.pp_confirm));
        dialog.setConfirmColor(ContextCompat.getColor(this, R.color.pp_color_FF6979));
        dialog.setRightBackground(R.drawable.right_bottom_radiu10_bg);
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
        // The listener receives the clicked view id and the dialog's arguments.
        dialog.setOnViewClickListener((i, args) -> onDeleteAlertResult(i, args));
        dialog.showDialog(this, "cancelDelAccount");
        hideLoading();
    }

    private void openAppDetails() {
        ViewUtils.openAppDetails(this);
    }

    @SensorsDataInstrumented
    private void onLanguageClick(View view) {
        showLanguageSwitch();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showLanguageSwitch() {
        List<LanguageItemBean> languages = PrefsHelper.getLanguageList();
        // A null or empty list, or a list with one language, opens nothing, but refreshPage still
        // runs.
        if (CollectionUtils.isNotEmpty(languages)) {
            if (languages.size() > 1) {
                SwitchLanguageFragment dialog = new SwitchLanguageFragment();
                if (dialog.isAdded()) {
                    dialog.dismiss();
                }
                dialog.showDialog(this, "changeLanguage");
            }
        }
        refreshPage();
    }

    @Override
    public void showState(@NonNull StateBean stateBean) {
        accountStatus = stateBean.getStatus();
        // Any nonzero status swaps the label to the cancel-deletion text; status 1 shows that
        // label with the row visible.
        binding.tvDelAccount.setText(getString(accountStatus == 0 ? R.string.pp_del_account : R.string.pp_cancel_del_account));
        // Status 2 hides the whole delete row.
        binding.layoutDelAccount.setVisibility(accountStatus == 2 ? View.GONE : View.VISIBLE);
        refreshUi();
    }

    @Override
    public void onDataSuccess(Object obj) {
        // Refreshes the tracker's account data before dismissing the loading dialog.
        AppTracker.Companion.refreshAccount();
        hideLoading();
    }

    @Override
    public void showStateWithCode(@NonNull StateBean stateBean, int i) {
        // When the result is false, no toast is shown and no reload happens; only the loading
        // dialog is dismissed.
        if (stateBean.isResult()) {
            ToastUtils.showShort(getString(R.string.del_account_cancel_success_hint));
            loadAccountState();
        }
        hideLoading();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChangeEvent(LanguageChangeEvent event) {
        // Reads the name again after a language change; delivered on the main thread because it
        // touches views.
        binding.tvLanguage.setText(LanguageUtil.getLanguageName());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountStateChanged(AccountStateChangedEvent accountStateChangedEvent) {
        // The check skips the refetch when the event arrives before initViews has created the
        // presenter.
        if (accountPresenter != null) {
            accountPresenter.getAccountState(false);
        }
        refreshUi();
    }

    /**
     * Priority 100 makes this run before lower-priority subscribers of the same event type, on the
     * posting thread.
     */
    @org.greenrobot.eventbus.Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    @Keep
    public void onEvent(EventMessage<Boolean> event) {
        // Only code 1 with data true closes the screen; code 1 with false, or any other code,
        // leaves it open.
        boolean hasEvent = event != null && event.code == 1;
        if (hasEvent && event.data.booleanValue()) {
            finish();
        }
        refreshPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the check throws, the stack trace is printed and the switch and tracker keep their
        // previous values.
        try {
            boolean hasPermission = ViewUtils.isNotificationEnabled(this);
            binding.switchPush.setChecked(hasPermission);
            // The tracker receives both the boolean and a localized open or closed label.
            AppTracker.Companion.setPushEnabled(hasPermission);
            AppTracker.Companion.setPushStatus(getString(hasPermission ? R.string.push_open : R.string.push_close));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
