/*
 * Hosts the login screen. initData places a LoginNewFragment over the content area and resets the
 * login strategies. When the intent carries "tokenExpire" as true, it also logs the current
 * account out. Activity results are handed to the current login strategy before the base class
 * sees them. An event with code 1 and data true closes the page. On destroy, a page opened for an
 * expired token starts login again if there is still no token, then the strategies are reset and
 * the EventBus subscription is removed.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.fragment.BaseFragment;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.baidu.baselibrary.util.UserUtil;
import com.benefit.novelverse.databinding.ActivityLoginBinding;
import com.jalriza.common.model.AccountFlags;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.LoginNewFragment;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.tencent.common.util.FragmentUtils;

import app.account.LoginManager;

import event.EventMessage;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeGrieve extends BaseActivity<ActivityLoginBinding, EmptyPresenter>
                implements ScreenAutoTracker {
    private boolean tokenExpired;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {}

    @Override
    protected void initData() {
        AccountFlags.setMergeFlag("0");
        LoginNewFragment loginFragment = BaseFragment.newInstance(LoginNewFragment.class, null);
        // The final false is passed as-is to the fragment helper. The fragment fills
        // android.R.id.content, which is why initView and initListener have nothing of their own
        // to set up.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), loginFragment, android.R.id.content,
                        false);

        // 重置登录策略
        LoginManager.getInstance().resetStrategies();
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_bottom_show, R.anim.anim_none);
        if (getIntent() != null) {
            // Kept in a field because onDestroy needs it to decide whether to start login again.
            tokenExpired = getIntent().getBooleanExtra("tokenExpire", false);
            if (tokenExpired) {
                LoginManager.getInstance().logout();
            }
        }
    }

    @Override
    protected void initListener() {}

    @Override
    public String getScreenUrl() {
        return getString(R.string.login_page);
    }

    @Override
    public JSONObject getTrackProperties() {
        return EventTracker.buildTrackProperties(getClass().getSimpleName());
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish so the page slides down out of view.
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sign-in flows started by a strategy return here. The result only goes to a strategy that
        // exists, then continues to the base class.
        if (LoginManager.getInstance().getLoginStrategy() != null) {
            LoginManager.getInstance().getLoginStrategy().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tokenExpired) {
            // An empty token after the page closes means the user left without signing in again,
            // so login is started once more with type 8.
            if (TextUtils.isEmpty(UserUtil.getToken())) {
                // token过期，重新拉起登录
                LoginManager.getInstance().performLogin(8, null);
            }
        }
        LoginManager.getInstance().resetStrategies();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 110 makes this handler run before lower-priority subscribers of the same event.
     * POSTING runs it on whatever thread posted the event.
     */
    @Subscribe(priority = 110, threadMode = ThreadMode.POSTING)
    @Keep
    public void onEvent(EventMessage<Boolean> event) {
        if (event != null) {
            if (event.code == 1 && event.data) {
                finish();
            }
        }
    }
}
