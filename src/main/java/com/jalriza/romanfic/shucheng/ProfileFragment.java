/*
 * Drives a profile tab: a header with avatar, nickname, account id, coin and bonus balances and
 * two red dots, plus entries that open other screens. onResumed paints the header from the locally
 * held login state, then asks the presenter for fresh user info, which comes back through showData
 * to updateUser to repaint the header and store the user. Pull-to-refresh and three EventBus
 * subscribers re-request user info or unread feedback. Each click handler does its navigation or
 * action first and reports the click to Sensors analytics last. onResumed reads
 * switchPageViewModel, so initView must have run before it.
 */
package com.jalriza.romanfic.shucheng;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.baselibrary.util.ClipboardUtils;
import com.baidu.baselibrary.util.NetworkUtils;
import com.baidu.baselibrary.util.AppToast;
import com.baidu.baselibrary.util.UserUtil;
import com.benefit.novelverse.databinding.FragmentProfileBinding;
import com.benefit.viewmodel.SwitchPageViewModel;
import com.jalriza.accuracySeparateVocabularyParent.medicalAccidentalTechnician.possiblyBarrelTerrificRadar.Beggar;
import com.jalriza.calculation.consequence.BaseTabFragment;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.AboutUsActivity;
import com.jalriza.exitCarpenterUniversalActual.legal.UserPresenter;
import com.jalriza.prisonerSequenceDestructive.prove.Resolution;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.AnalyzeCaptive;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Benefit;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.NoticeGrieve;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.MoreSettingActivity;
import com.jalriza.user.wallet.UserWalletActivity;
import com.jalriza.user.wallet.record.WalletRecordActivity;
import com.jalriza.support.feedback.FeedbackListActivity;
import com.github.bean.user.AccountInfo;
import com.github.bean.user.User;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.blankj.utilcode.util.ActivityUtils;

import app.view.AccountCallback;

import app.core.LogUploader;

import event.RewardCoinEvent;
import feedback.SendFeedbackEvent;

import image.ImageLoader;

import helper.PrefsHelper;
import analytics.PageTracker;
import helper.ViewUtils;

import app.router.Router;

import launcher.ActivityLauncher;

import event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.account.LoginManager;

import util.DrawableFactory;

/**
 * 我的
 */
public class ProfileFragment extends BaseTabFragment<FragmentProfileBinding, UserPresenter>
        implements AccountCallback {

    /**
     * Obtained with ViewModelProvider(activity), so it is the same instance that other fragments
     * of that activity get for this class.
     */
    private SwitchPageViewModel switchPageViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        switchPageViewModel = new ViewModelProvider(activity).get(SwitchPageViewModel.class);
        // The rewards dot stays visible until PrefsHelper reports a visit, which onRewardsClick
        // records on the first tap.
        binding.layoutProfile.viewRewardsDot.setVisibility(PrefsHelper.isVisited() ? View.GONE : View.VISIBLE);
        // Unread feedback is requested once here at setup; onRefresh, onEvent and
        // onSendFeedbackSuccessEvent request it again later.
        presenter.getUnReadFeedback();
    }

    @Override
    public boolean isDarkFont() {
        // Comes from a bool resource, so the value can vary with resource qualifiers instead of
        // being fixed in code.
        return getResources().getBoolean(R.bool.main_tab_mine_dark);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResumed() {
        super.onResumed();
        // Visitor branch: the header shows the default avatar and the login hint, and the account
        // id row is hidden, which also makes it impossible to tap.
        if (!LoginManager.getInstance().isAccountLogin()) {
            // With an empty user id the nickname is not rewritten and keeps whatever text it last
            // had.
            if (!TextUtils.isEmpty(UserUtil.getUserId())) {
                binding.layoutProfile.tvNickname.setText(
                        getString(R.string.pp_visitor) + " " + UserUtil.getUserId());
            }
            binding.layoutProfile.ivAvatar.setImageResource(R.drawable.ic_default_user);
            binding.layoutProfile.tvLoginHint.setVisibility(View.VISIBLE);
            binding.layoutProfile.tvAccountId.setVisibility(View.GONE);
        } else {
            // Logged-in branch: an empty stored photo falls back to the default image; otherwise
            // the URL is loaded, and the avatar's current drawable is passed along.
            if (TextUtils.isEmpty(LoginManager.getInstance().getUserPhoto())) {
                binding.layoutProfile.ivAvatar.setImageResource(R.drawable.ic_default_user);
            } else {
                ImageLoader.loadImage(binding.layoutProfile.ivAvatar,
                        LoginManager.getInstance().getUserPhoto(),
                        binding.layoutProfile.ivAvatar.getDrawable());
            }
            binding.layoutProfile.tvLoginHint.setVisibility(View.GONE);
            binding.layoutProfile.tvAccountId.setVisibility(View.VISIBLE);
            binding.layoutProfile.tvAccountId.setText(UserUtil.getUserId());
        }
        // The cached header values are drawn first, then fresh user info is requested. The
        // response reaches updateUser through showData.
        refreshUserInfo();
        // The page is reported with the localized nav_profile title and this class's simple name.
        PageTracker.getInstance().onPageStart(getString(R.string.nav_profile),
                ProfileFragment.class.getSimpleName());
        // Both sides read the same current page, so the setter never runs.
        if (switchPageViewModel.getCurrentPage() != switchPageViewModel.getCurrentPage()) {
            switchPageViewModel.setCurrentPage(switchPageViewModel.getCurrentPage());
        }
    }

    @Override
    protected void initListener() {
        // Several view names differ from their targets: tvSettings opens AboutUsActivity, tvHelp
        // opens MoreSettingActivity, and ivWallet and tvWallet both open UserWalletActivity.
        binding.layoutProfile.layoutAccount.setOnClickListener(v -> onAccountClick(v));
        binding.layoutProfile.tvHistory.setOnClickListener(v -> onHistoryClick(v));
        binding.layoutProfile.tvSettings.setOnClickListener(v -> onAboutUsClick(v));
        binding.layoutProfile.tvRate.setOnClickListener(v -> onRateClick(v));
        binding.layoutProfile.tvFeedback.setOnClickListener(v -> onFeedbackClick(v));
        binding.layoutProfile.tvHelp.setOnClickListener(v -> onMoreSettingClick(v));
        binding.layoutProfile.ivWallet.setOnClickListener(v -> onWalletIconClick(v));
        binding.layoutProfile.tvWallet.setOnClickListener(v -> onWalletLabelClick(v));
        binding.layoutProfile.tvTopUp.setOnClickListener(v -> onTopUpClick(v));
        binding.layoutProfile.tvRewards.setOnClickListener(v -> onRewardsClick(v));
        binding.layoutProfile.tvRecords.setOnClickListener(v -> onRecordClick(v));
        binding.layoutProfile.tvBonus.setOnClickListener(v -> onBonusClick(v));
        binding.layoutProfile.tvRecordsMore.setOnClickListener(v -> onRecordMoreClick(v));
        binding.layoutProfile.tvAccountId.setOnClickListener(v -> onCopyAccountIdClick(v));
        DrawableFactory.decorate(binding.layoutProfile.tvAccountId);
        // The layout argument from the listener is handed on, but onRefresh works on
        // binding.refreshLayout directly.
        binding.refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        binding.layoutProfile.tvReadingPreference.setOnClickListener(v -> onPreferenceClick(v));
    }

    @SensorsDataInstrumented
    private void onAccountClick(View view) {
        // Visitors first get the login source set to personal_center, then go to NoticeGrieve with
        // a bottom slide-in; logged-in users go to AnalyzeCaptive with a left push.
        if (!LoginManager.getInstance().isAccountLogin()) {
            EventTracker.setLoginSource("personal_center");
            ActivityLauncher.start(activity, NoticeGrieve.class);
            // overridePendingTransition has to follow the start call directly so that it applies
            // to that transition.
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_none);
        } else {
            ActivityLauncher.start(activity, AnalyzeCaptive.class);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.anim_none);
        }
        // Click tracking runs after the new screen is started, the same order as in every other
        // handler here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onHistoryClick(View view) {
        ActivityUtils.startActivity(activity, Beggar.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRecordClick(View view) {
        WalletRecordActivity.startRecordActivity(activity, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * This forwards to the records view's click handler, so both views open the same record screen
     * (startRecordActivity with 2). Both clicks are tracked, so one tap records two click events.
     */
    @SensorsDataInstrumented
    private void onBonusClick(View view) {
        binding.layoutProfile.tvRecords.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same forwarding as onBonusClick: it reuses the records handler and tracks a second click event.
     */
    @SensorsDataInstrumented
    private void onRecordMoreClick(View view) {
        binding.layoutProfile.tvRecords.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCopyAccountIdClick(View view) {
        // tvAccountId is hidden for visitors in onResumed, so this normally copies a logged-in
        // account's id; the success toast is shown no matter what the copy call did.
        ClipboardUtils.copy(UserUtil.getUserId());
        AppToast.show(activity.getString(R.string.pp_copy_success));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Online, the spinner runs until onRefreshComplete stops it when the request ends. Offline, the
     * spinner is stopped at once and a network tip is shown.
     */
    private void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        if (NetworkUtils.isConnected(activity)) {
            presenter.getUserInfo();
            presenter.getUnReadFeedback();
        } else {
            binding.refreshLayout.finishRefresh();
            showBottomTip(getString(R.string.net_connect_tip), 0);
        }
    }

    @SensorsDataInstrumented
    private void onPreferenceClick(View view) {
        Bundle bundle = new Bundle();
        // The preference screen is opened by route path, not by class, with isFromMine set to true
        // in its bundle.
        bundle.putBoolean("isFromMine", true);
        Router.openStringWithBundle(getActivity(), "/app/preference/PreferenceSettingActivity", bundle);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.anim_none);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAboutUsClick(View view) {
        ActivityUtils.startActivity(activity, AboutUsActivity.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRateClick(View view) {
        // launch runs only when getContext() returns non-null. The click is tracked either way.
        if (getContext() != null) {
            ViewUtils.openStorePage(getContext());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(priority = 98, threadMode = ThreadMode.POSTING)
    @Keep
    public void onEvent(EventMessage<Boolean> event) {
        if (null == event) {
            return;
        }
        // Only code 1 with data true acts, refreshing user info (when added) and unread feedback.
        // For example, code 1 with false, or any other code, does nothing.
        if (event.code == 1) {
            if (event.data) {
                refreshUserInfo();
                presenter.getUnReadFeedback();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinSuccess(RewardCoinEvent event) {
        // Failed events are ignored. This calls the presenter directly, so unlike refreshUserInfo
        // it does not check isAdded().
        if (event.isSuccess()) {
            presenter.getUserInfo();
        }
    }

    /**
     * The request is skipped when isAdded() is false, so calls made in that state are dropped rather
     * than queued.
     */
    private void refreshUserInfo() {
        if (!isAdded()) {
            return;
        }
        // Reached from onResumed and onEvent; onRefresh and onGetCoinSuccess call
        // presenter.getUserInfo directly and skip this check.
        presenter.getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFeedbackSuccessEvent(SendFeedbackEvent event) {
        // Every SendFeedbackEvent triggers a new unread-feedback request; the event's contents are
        // not read.
        presenter.getUnReadFeedback();
    }

    @SensorsDataInstrumented
    private void onFeedbackClick(View view) {
        ActivityUtils.startActivity(activity, FeedbackListActivity.class);
        // The log upload is scheduled after the feedback list has been started.
        LogUploader.scheduleUpload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMoreSettingClick(View view) {
        ActivityUtils.startActivity(activity, MoreSettingActivity.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onWalletIconClick(View view) {
        ActivityUtils.startActivity(activity, UserWalletActivity.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onWalletLabelClick(View view) {
        ActivityUtils.startActivity(activity, UserWalletActivity.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTopUpClick(View view) {
        Resolution.start(activity);
        EventTracker.trackEntrance("", "", "", "me");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRewardsClick(View view) {
        // The visited flag is persisted only once. The rewards dot is hidden on every tap, matching
        // the check in initView, so it stays hidden on later visits.
        if (!PrefsHelper.isVisited()) {
            PrefsHelper.markVisited();
        }
        binding.layoutProfile.viewRewardsDot.setVisibility(View.GONE);
        ActivityUtils.startActivity(activity, Benefit.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRefreshComplete() {
        // Ends the spinner that onRefresh leaves running when online; onRefresh stops it itself
        // when offline.
        binding.refreshLayout.finishRefresh();
    }

    @SuppressLint("SetTextI18n")
    private void updateUser(User user) {
        // A null user leaves the header untouched and stores nothing.
        if (null != user) {
            // Logged in: the nickname comes from the response, and the avatar is reloaded only
            // when its URL differs from LoginManager's photo, with TextUtils.equals treating two
            // nulls as equal. For example, a stored photo "x" and an empty new avatar differ, so
            // the default image is shown.
            if (LoginManager.getInstance().isAccountLogin()) {
                binding.layoutProfile.tvNickname.setText(user.nickname);
                if (!TextUtils.equals(user.avatar, LoginManager.getInstance().getUserPhoto())) {
                    if (TextUtils.isEmpty(user.avatar)) {
                        binding.layoutProfile.ivAvatar.setImageResource(R.drawable.ic_default_user);
                    } else {
                        ImageLoader.loadImage(
                                binding.layoutProfile.ivAvatar,
                                user.avatar,
                                binding.layoutProfile.ivAvatar.getDrawable());
                    }
                }
            } else {
                // Visitor: default avatar, and a nickname built from account_id, whereas onResumed
                // builds it from UserUtil.getUserId().
                binding.layoutProfile.ivAvatar.setImageResource(R.drawable.ic_default_user);
                binding.layoutProfile.tvNickname.setText(
                        getString(R.string.pp_visitor) + " " + user.account_id);
            }
            // Coins and bonus are formatted and shown in both branches.
            binding.layoutProfile.tvCoins.setText(ViewUtils.formatNumber(user.coins));
            binding.layoutProfile.tvBonus.setText(ViewUtils.formatNumber(user.bonus));
            LoginManager.getInstance().setUser(user);
        }
    }

    @Override
    public void showData(AccountInfo info) {
        // The user is stored before updateUser runs, so any LoginManager read inside updateUser
        // happens after the store, and updateUser then stores the same user again.
        if (info.user != null) {
            LoginManager.getInstance().setUser(info.user);
        }
        updateUser(info.user);
    }

    /**
     * Any positive status shows the feedback dot. Zero or a negative status hides it.
     */
    @Override
    public void onAccountStatus(int accountStatus) {
        binding.layoutProfile.viewFeedbackDot.setVisibility(accountStatus > 0 ? View.VISIBLE : View.GONE);
    }
}
