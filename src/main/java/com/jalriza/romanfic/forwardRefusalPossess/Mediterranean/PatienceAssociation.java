/*
 * Reading-preference tag screen. initData asks the presenter for the tag list, and onDataLoaded
 * shows it in the tag view. Confirming saves the chosen tags right away when a token exists.
 * Otherwise it first ensures a login and saves only if that succeeds. A finished save arrives in
 * showState, which signals that tags changed, opens the main screen and closes. The "isFromMine"
 * extra decides the chrome: from there the title bar shows and skip hides, and leaving never opens
 * the main screen.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import com.jalriza.romanfic.ui.main.MainActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.util.ScreenUtils;
import com.tencent.common.util.PreferencesUtil;
import com.baidu.baselibrary.util.UserUtil;
import com.benefit.novelverse.databinding.ActivityPreferenceSettingBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.PreferenceTagPresenter;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.ShortFieldsHolder;
import com.github.bean.app.StateBean;
import com.github.bean.model.PreferenceTagBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.LoginManager;

import api.RequestCallback;

import helper.PrefsHelper;

import launcher.ActivityLauncher;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.view.TagView;

public class PatienceAssociation extends BaseActivity<ActivityPreferenceSettingBinding, PreferenceTagPresenter>
                implements TagView {
    private Bundle extras;
    private boolean fromMine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preference_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras at all, fromMine stays false and the title bar and skip button keep
            // their layout visibility.
            fromMine = extras.getBoolean(
                            "isFromMine");
            baseBinding.titleBar.setVisibility(fromMine ? View.VISIBLE : View.GONE);
            baseBinding.titleBar.setTitle(getString(R.string.pp_reading_preference));
            binding.tvSkip.setVisibility(fromMine ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        binding.tvSkip.setOnClickListener(this::onSkipClick);
        binding.preferenceTagView.setConfirmClickListener(this::onConfirmTags);
        touchFieldsHolder();
    }

    @SensorsDataInstrumented
    private void onSkipClick(View view) {
        // The skip flag is saved before leaving, so it is in place when the main screen starts.
        PreferencesUtil.putBoolean("preference_tag_skip", true);
        openMainActivity();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Having a token decides whether to save directly or go through ensureLogin first.
     */
    private void onConfirmTags(List tagSet) {
        if (!TextUtils.isEmpty(UserUtil.getToken())) {
            presenter.saveUserTags(tagSet);
        } else {
            saveTagsRemote(tagSet);
        }
        touchFieldsHolder();
    }

    private void saveTagsRemote(List<? extends PreferenceTagBean.TagBean> tagSet) {
        LoginManager.getInstance().ensureLogin(new RequestCallback() {

            @Override
            public void onSuccess(Response<ResponseBody> result) {
                presenter.saveUserTags(tagSet);
            }

            // A failed login still moves on to the main screen, without saving the tags and
            // without closing this page.
            @Override
            public void onFailure(ApiException e) {
                openMainActivity();
            }
        });
        touchFieldsHolder();

    }

    @Override
    protected void initData() {
        presenter.getUserTags();
    }

    @Override
    public void onBackPressed() {
        // The main screen is started before super.onBackPressed closes this page, so backing out
        // of the non-mine flow lands on the main screen.
        openMainActivity();
        super.onBackPressed();
        touchFieldsHolder();
    }

    private void openMainActivity() {
        if (!fromMine) {
            // A missing bundle is replaced by an empty one, so the launcher always receives a
            // non-null Bundle. The original extras are passed along otherwise.
            if (extras == null) {
                extras = new Bundle();
            }
            ActivityLauncher.start(this, MainActivity.class, extras);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        binding.getRoot().setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        touchFieldsHolder();
    }

    @Override
    public void showState(StateBean bean) {
        // Tag listeners are notified before the page moves on, and main is opened only for the
        // non-mine flow.
        PrefsHelper.notifyTagsChanged();
        openMainActivity();
        finish();
        touchFieldsHolder();
    }

    public void touchFieldsHolder() {
        new ShortFieldsHolder().setLetterFraction();
    }

    @Override
    public void onDataLoaded(Object data) {
        showPreferenceTag((PreferenceTagBean) data);
        touchFieldsHolder();
    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
    }

    public void showPreferenceTag(PreferenceTagBean preferenceTag) {
        binding.preferenceTagView.setPreferenceTag(preferenceTag);
        binding.preferenceTagView.setVisibility(View.VISIBLE);
        // Skip is shown again once tags are loaded, but only outside the mine flow.
        if (!fromMine) {
            binding.tvSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshComplete() {
        // onRefreshComplete shows the submit-failed message.
        showToast(getString(R.string.pp_submit_fail));
        touchFieldsHolder();
    }
}
