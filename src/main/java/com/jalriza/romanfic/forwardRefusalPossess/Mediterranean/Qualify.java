/*
 * Ranking page. It hides the base title bar, pads the back button so it sits below the status bar,
 * and loads a BooksRankFragment into flContainer. Tapping back finishes the page.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import android.os.Bundle;
import android.view.View;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.util.ScreenUtils;
import com.benefit.novelverse.databinding.ActivityRankingBinding;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.BooksRankFragment;
import com.jalriza.romanfic.shucheng.EmptyHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import layout.LayoutOptions;

/**
 * needPaddingTop is false for this page, and the back button gets its status-bar offset in
 * initData instead.
 */
@LayoutOptions(needPaddingTop = false)
public class Qualify extends BaseActivity<ActivityRankingBinding, EmptyPresenter> {
    private String tag;
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        baseBinding.titleBar.setVisibility(View.GONE);
        initState();
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        touchEmptyHolder();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {
        // Example: 15dp at density 2 is 30px. With a 48px status bar, the top padding is 78px and
        // the other sides are 30px.
        int padding = ScreenUtils.dp2px(this, 15.0F);
        binding.ivBack.setPadding(padding, padding + ScreenUtils.getStatusBarHeight(this), padding, padding);
        getFragmentHelper().loadFragment(new BooksRankFragment(), binding.flContainer);
        touchEmptyHolder();
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(this::onBackClick);
    }

    public void touchEmptyHolder() {
        new EmptyHolder();
    }

    /**
     * Sets fixed starting values, called from initView.
     */
    public void initState() {
        tag = "adsfasfs";
        state = 1;
    }
}
