/*
 * Shows a bottom sheet with the reward rules, sliding in with the bottomDialog style. The sheet is
 * as wide as the screen, and touching outside it does not close it. initData sets rules text built
 * by HtmlUtil, whose click handler opens the reward rules page in WebActivity and closes the
 * sheet. The close icon also dismisses it.
 */
package com.jalriza.romanfic.shucheng;

import android.text.method.LinkMovementMethod;
import android.view.Gravity;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.util.ScreenUtils;
import com.benefit.novelverse.databinding.FragmentRewardRulesBinding;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.ui.activity.WebActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import html.HtmlUtil;
import web.WebUrls;

public class RewardGuizeFragment extends BaseDialogFragment<FragmentRewardRulesBinding, EmptyPresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reward_rules;
    }

    @Override
    protected int getDialogWidth() {
        return ScreenUtils.getScreenWidth(activity);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogHeight() {
        // The height is the screen height less the pixel size of 120 dp. On a 2400-pixel-tall
        // screen at density 3, this gives 2400 - 360 = 2040 pixels.
        return ScreenUtils.getScreenHeight(activity) - ScreenUtils.dp2px(activity, 120.0F);
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottomDialog;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @SensorsDataInstrumented
    private void onCloseClick(android.view.View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {
        binding.tvRules.setText(HtmlUtil.createRulesText(new android.view.View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(android.view.View view) {
                WebActivity.Companion.getNavigator().launch(activity, WebUrls.getRewardRulesUrl());
                // The sheet is dismissed after the web page is launched, so it is gone when the
                // user returns.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }));
        // Without LinkMovementMethod, a TextView does not pass taps to the clickable spans in its
        // text, and the handler above would never run.
        binding.tvRules.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void loadData() {
    }
}
