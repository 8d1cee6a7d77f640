/*
 * Shows a centered dialog that cannot be cancelled and asks the user to merge assets from a source
 * account into the signed-in account. newInstance packs five strings into the arguments. initData
 * reads them back and fills three HTML-formatted hints. Tapping merge sends the source id, the
 * current user id and the merge code through MainPresenter.mergeAccount. A result of 0 or a
 * failure callback shows a failure toast and leaves the dialog open. Any other result schedules
 * the success steps, which end by relaunching the app.
 */
package com.jalriza.romanfic.shucheng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.DeviceInfoUtils;
import com.baidu.baselibrary.util.ScreenUtils;
import com.baidu.baselibrary.util.ClipboardUtils;
import com.tencent.common.util.PreferencesUtil;
import com.baidu.baselibrary.util.AppToast;
import com.baidu.baselibrary.util.UserUtil;
import com.benefit.novelverse.databinding.FragmentMergeAssetsBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.MainPresenter;
import com.jalriza.romanfic.R;
import com.github.bean.app.ResultBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.ApiCallback;
import support.FlagHolder;

public class MergeAssetsFragment extends BaseDialogFragment<FragmentMergeAssetsBinding, EmptyPresenter> {
    private String srcAccountId;
    private String mergeCode;
    private long mergeId;
    private int mergeStep;
    /**
     * These defaults apply only when the fragment has no arguments bundle. srcAccountId and
     * mergeCode have no default and stay null in that case.
     */
    private String coins = "0";
    private String bonus = "0";
    private String appName = "";

    public static MergeAssetsFragment newInstance(String srcAccountId, String mergeCode, String coins, String bonusCoins, String srcAppName) {
        MergeAssetsFragment fragment = new MergeAssetsFragment();
        Bundle args = new Bundle();
        args.putString("srcAccountId", srcAccountId);
        args.putString("mergeCode", mergeCode);
        args.putString("coins", coins);
        args.putString("bonus", bonusCoins);
        args.putString("srcAppName", srcAppName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merge_assets;
    }

    @Override
    protected int getDialogWidth() {
        // The width is the screen width less the pixel size of 70 dp. On a 1080-pixel-wide screen
        // at density 3, this gives 1080 - 210 = 870 pixels.
        return (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 70.0F));
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * With this and isCanceledOnTouchOutside both returning false, neither the back key nor an
     * outside tap closes the dialog. The only dismiss in this class is in the success path.
     */
    @Override
    protected boolean isDialogCancelable() {
        return false;
    }

    @Override
    protected void initListener() {
        binding.tvMerge.setOnClickListener(this::onMergeClick);
        // initExtra is an empty hook, and it runs once the merge button's listener is set.
        initExtra();
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            srcAccountId = getArguments().getString("srcAccountId");
            mergeCode = getArguments().getString("mergeCode");
            // Unlike srcAppName, these keys are read without a fallback, so a bundle that lacks
            // them sets coins or bonus to null.
            coins = getArguments().getString("coins");
            bonus = getArguments().getString("bonus");
            appName = getArguments().getString("srcAppName", "");
        }
        // fromHtml lets the string resources carry markup. The two format arguments are the source
        // app name and this app's own name.
        binding.tvAssetsHint.setText(Html.fromHtml(
                activity.getString(R.string.pp_merge_assets_hint, appName, DeviceInfoUtils.getAppName(activity))));
        binding.tvCoinHint.setText(Html.fromHtml(activity.getString(R.string.pp_merge_assets_hint_coin, appName, coins, bonus)));
        binding.tvAccountHint.setText(
                Html.fromHtml(activity.getString(R.string.pp_merge_assets_hint_account, UserUtil.getUserId(), DeviceInfoUtils.getAppName(activity))));
    }

    @SensorsDataInstrumented
    private void onMergeClick(View view) {
        // The request is issued first and the click is tracked afterwards.
        mergeAccount();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void loadData() {
        reportPageShow();
    }

    public void reportPageShow() {
        // Each loadData call creates a fresh FlagHolder and calls setupBasic on it.
        new FlagHolder().setupBasic();
    }

    public void initExtra() {
    }

    public void resetMergeState() {
        mergeStep = 1;
        mergeId = 1;
    }
    private void mergeAccount() {
        // The target account is the current account from UserUtil, while the source account comes
        // from the arguments.
        new MainPresenter().mergeAccount(srcAccountId, UserUtil.getUserId(), mergeCode, new ApiCallback<ResultBean>() {
            @Override
            public void onFailure(ApiException e) {
                // The base callback's failure handling runs before the toast is shown.
                super.onFailure(e);
                AppToast.show(activity.getString(R.string.pp_merge_account_fail));
            }

            @Override
            public void onSuccess(HttpResult result, ResultBean resultBean) {
                // Only a result of 0 counts as failure here. Every other value, including
                // negatives, continues to the success path.
                if (resultBean.getResult() == 0) {
                    AppToast.show(activity.getString(R.string.pp_merge_account_fail));
                    return;
                }
                // Success work is posted to the main looper after 200 ms. It shows a toast, stores
                // the merged flag, clears the session, and then dismisses the dialog while it is
                // still added (it may be detached in that window).
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppToast.show(activity.getString(R.string.pp_merge_account_success));
                        // The preference key "mergeAccount" is set to true before the app is
                        // relaunched, so the flag is stored across the restart.
                        PreferencesUtil.putBoolean("mergeAccount", true);
                        ClipboardUtils.copy("");
                        if (isAdded()) dismiss();
                        // The blankj AppUtils call restarts the app, and passing true also kills
                        // the current process. It runs even if the dialog was no longer added.
                        com.blankj.utilcode.util.AppUtils.relaunchApp(true);
                    }
                }, 200);
            }
        });
        // This runs as soon as mergeAccount returns, without waiting on the callback, so mergeStep
        // and mergeId are both set to 1 whatever the outcome.
        resetMergeState();
    }
}
