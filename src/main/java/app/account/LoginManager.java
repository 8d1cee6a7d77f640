/*
 * Holds the process-wide login state: the singleton restores a saved session from preferences when
 * first built, runs logins through one of four reusable strategy objects picked by an integer
 * type, and blanks the stored session on logout. performLogin picks the strategy, shows a loading
 * dialog for non-visitor types and hands the strategy a callback. On success the callback stores
 * the AccountInfo, and applyAccountInfo writes token, user id, user JSON and token type to
 * preferences, copies them into fields and posts the login event. loginInProgress is set before
 * the strategy runs and cleared in both callback paths, and the visitor entry points check it so a
 * second login does not start. Visitor entry points first make sure a device id exists, asking
 * DeviceManager for one and continuing from its callback.
 */
package app.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.EventBusUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.baidu.baselibrary.util.UserUtil;
import org.greenrobot.eventbus.EventBus;
import com.jalriza.analytics.AppTracker;
import com.jalriza.api.legal.AccountApi;
import com.jalriza.exitCarpenterUniversalActual.legal.TrackDataApi;
import com.jalriza.api.legal.UserSourceApi;
import com.jalriza.device.DeviceIdListener;
import com.jalriza.device.DeviceManager;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.account.dengru.LoginException;
import com.blankj.utilcode.util.ToastUtils;
import com.github.bean.user.AccountInfo;
import com.github.bean.user.User;
import com.tencent.common.util.PreferencesUtil;
import com.blankj.utilcode.util.StringUtils;

import callback.ApiCallback;
import common.ResultCallback;

import event.AccountEvent;

import helper.PrefsHelper;
import helper.StatsHelper;

import com.baidu.baselibrary.util.AppContext;

import log.Logger;

import login.EmailLogin;
import login.FacebookLogin;
import login.GoogleLogin;
import login.LoginCallback;
import login.LoginListener;
import login.LoginRequest;
import login.LoginStrategy;
import login.VisitorLogin;

import account.DeepLinkManager;

import message.LoginMessage;

import storage.AccountStorage;

import store.UserDataStore;

import task.SessionTask;

import ui.AppHelper;
import app.core.DialogHelper;
import app.core.LoadingDialogUtil;

public class LoginManager {
    /**
     * True once a non-blank token is restored at construction or a login succeeds; logout sets it
     * false, and while it is false setUser and setPayingStatus do nothing.
     */
    private boolean loggedIn;
    /**
     * Set true just before the strategy's login call, cleared in both callbacks or through
     * setLoginInProgress; tryVisitorLogin and loginIfTokenMissing skip work while it is true.
     */
    private boolean loginInProgress;
    private String token;
    private String tokenType;
    /**
     * Empty until a session is restored or applyAccountInfo copies the user's account_id; logout
     * resets it to an empty string.
     */
    public String userId = "";
    /**
     * Current account; its JSON copy under KEY_USER is rewritten whenever the user or paying
     * status changes, so the constructor can rebuild it on the next start.
     */
    private AccountInfo accountInfo;
    /**
     * Assigned by selectStrategy on each performLogin and left in place afterwards;
     * applyAccountInfo and loginWithAccountInfo test it for VisitorLogin to choose visitor-only
     * behaviour.
     */
    private LoginStrategy loginStrategy;
    /**
     * The four strategy objects are created once with the singleton and reused for every login of
     * their type.
     */
    private final GoogleLogin googleLogin = new GoogleLogin();
    private final FacebookLogin facebookLogin = new FacebookLogin();
    private final EmailLogin emailLogin = new EmailLogin();
    private final VisitorLogin visitorLogin = new VisitorLogin();
    /**
     * Starts at 8, the visitor code, but the constructor replaces it with KEY_LOGIN_TYPE (default
     * -1), and logout sets -1.
     */
    private int loginType = 8;
    private String className;
    private byte state;

    /**
     * The holder class is initialised on first access, so the constructor's preference reads run
     * once and lazily without explicit locking.
     */
    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    /**
     * Null when no account is loaded, such as after logout or when nothing was restored.
     */
    public User getUser() {
        return accountInfo != null ? accountInfo.user : null;
    }

    /**
     * Without a stored device id it asks DeviceManager for one and re-enters itself from the
     * callback, so the guest call goes out only once an id exists; with no context nothing is
     * requested. resetTag runs on every pass, including the one that only waits for the id.
     */
    public void ensureLogin(ResultCallback callback) {
        if (TextUtils.isEmpty(PrefsHelper.getDeviceId())) {
            if (AppUtils.getContext() != null) {
                DeviceManager.INSTANCE.requestDeviceId(AppUtils.getContext(), new DeviceIdListener() {
                    @Override
                    public void onDeviceIdReady(@NonNull String d) {
                        ensureLogin(callback);
                    }
                });
            }
        } else {
            loginAsGuest(callback);
        }
        resetTag();
    }

    /**
     * Calls the guest login API and passes the returned AccountInfo straight to
     * loginWithAccountInfo, without choosing a strategy; the caller's callback then receives null.
     */
    private void loginAsGuest(ResultCallback callback) {
        new AccountApi()
                .guestLogin(new ApiCallback<AccountInfo>() {
                    @Override
                    public void onResponse(HttpResult result, AccountInfo data) {
                        loginWithAccountInfo(data);
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                });
    }

    /**
     * Only the Google and Facebook strategies are reset; the email and visitor objects are not
     * touched.
     */
    public void resetStrategies() {
        googleLogin.reset();
        facebookLogin.reset();
    }

    /**
     * Prepares the same two strategies that resetStrategies resets.
     */
    public void prepareStrategies() {
        googleLogin.prepare();
        facebookLogin.prepare();
    }

    /**
     * Type codes are 5 Google, 6 Facebook, 7 Email and 8 Visitor; any other value leaves no
     * strategy, shows the failure toast and returns. With no top activity it only refreshes the
     * session. refreshSession at the end runs once login() returns, whether or not a callback has
     * fired by then.
     */
    public void performLogin(int loginType, final LoginListener listener) {
        Activity activity = AppContext.getInstance().getTopActivity();
        if (activity == null) {
            refreshSession();
            return;
        }
        // Posted to the UI thread; for type 8 showLoadingDialog shows nothing.
        AppUtils.runOnUiThread(() -> showLoadingDialog(loginType, activity));
        selectStrategy(loginType);
        if (loginStrategy == null) {
            ToastUtils.showShort(activity.getString(R.string.pp_login_fail));
            resetTag();
            return;
        }
        // Only codes 5 to 8 get past the null-strategy check, so the final else here always means
        // 8.
        if (loginType == 5) {
            StatsHelper.getInstance().setRegisterType("Google");
        } else if (loginType == 6) {
            StatsHelper.getInstance().setRegisterType("FaceBook");
        } else if (loginType == 7) {
            StatsHelper.getInstance().setRegisterType("Email");
        } else {
            StatsHelper.getInstance().setRegisterType("Visitor");
        }
        // Set before login() so that a callback firing inside that call clears the flag afterwards
        // instead of having it set again.
        loginInProgress = true;
        // Looks the top activity up again rather than reusing the one checked above.
        this.loginStrategy.login(new LoginRequest(AppContext.getInstance().getTopActivity(), listener,
                new LoginCallback() {
                    @Override
                    public void onLoginSuccess(int loginType, int registerType, AccountInfo accountInfo) {
                        // A null account info ends the login as a failure would: the dialog goes
                        // and loginInProgress is cleared.
                        if (accountInfo == null) {
                            AppUtils.runOnUiThread(LoadingDialogUtil::dismissLoading);
                            loginInProgress = false;
                            return;
                        }
                        // Resolved for the analytics calls below; for example 8 gives Visitor.
                        String type = getLoginTypeName(loginType);
                        loggedIn = true;
                        PreferencesUtil.put("KEY_LOGIN_TYPE", loginType);
                        AppUtils.runOnUiThread(LoadingDialogUtil::dismissLoading);

                        // Stored before applyAccountInfo, which reads this field rather than the
                        // parameter.
                        LoginManager.this.accountInfo = accountInfo;
                        // Only non-visitor strategies set KEY_LOGIN_ACCOUNT, the flag
                        // isAccountLogin returns.
                        if (!(loginStrategy instanceof VisitorLogin)) {
                            PreferencesUtil.put("KEY_LOGIN_ACCOUNT", true);
                        }
                        applyAccountInfo();
                        PreferencesUtil.put("is_new_usr", false);
                        // Posted after applyAccountInfo, so receivers see the saved token and user
                        // id when a user was present.
                        EventBusUtils.post(new LoginMessage());
                        loginInProgress = false;

                        // A visitor login opens the default page now if DeepLinkManager allows it,
                        // otherwise after 30 seconds; account logins instead record the type and
                        // log analytics.
                        if (loginType == 8) {
                            if (DeepLinkManager.getInstance().shouldOpenNow()) {
                                AppHelper.getInstance().openDefaultPage(AppContext.getInstance().getTopActivity());
                            } else {
                                scheduleDelayedRefresh();
                            }
                            if (!TextUtils.isEmpty(accountInfo.caId)) {
                                // 游客登录，保存返回的caId
                                PrefsHelper.setCaId(accountInfo.caId);
                            }
                        } else {
                            // Saved as a string in PrefsHelper, separate from the int under
                            // KEY_LOGIN_TYPE.
                            PrefsHelper.setLoginType(String.valueOf(loginType));

                            if (accountInfo.user != null) {
                                // 统计登录事件，type：登录类型 uid：用户ID
                                AppHelper.getInstance().logLogin(type, accountInfo.user.account_id);
                                AppTracker.trackLogin(type, accountInfo.openId, accountInfo.user.email, accountInfo.user.nickname);
                            }
                        }
                    }

                    @Override
                    public void onLoginFailed(int loginType, LoginException e) {
                        // Every failure dismisses the dialog and clears the flag; only codes 10010
                        // and 10011 also open a dialog, and only when the top activity is a
                        // FragmentActivity.
                        AppUtils.runOnUiThread(LoadingDialogUtil::dismissLoading);
                        loginInProgress = false;

                        if (e.getErrorCode() == 10010) {
                            Activity topActivity = AppContext.getInstance().getTopActivity();
                            if (topActivity instanceof FragmentActivity) {
                                DialogHelper.showPaySignHint((FragmentActivity) topActivity, getLoginTypeName(loginType));
                            }
                        } else if (e.getErrorCode() == 10011) {
                            Activity topActivity = AppContext.getInstance().getTopActivity();
                            if (topActivity instanceof FragmentActivity) {
                                DialogHelper.showSwitchAccountDialog((FragmentActivity) topActivity, loginType);
                            }
                        }
                    }
                })
        );
        refreshSession();
    }

    /**
     * Repeats the success steps of performLogin for an AccountInfo obtained elsewhere, always
     * recording login type 8; a null info only runs resetTag. loginInProgress is left as it is.
     */
    public void loginWithAccountInfo(AccountInfo info) {
        if (info == null) {
            resetTag();
        } else {
            loggedIn = true;
            PreferencesUtil.put("KEY_LOGIN_TYPE", 8);

            accountInfo = info;
            if (!(loginStrategy instanceof VisitorLogin)) {
                PreferencesUtil.put("KEY_LOGIN_ACCOUNT", true);
            }
            applyAccountInfo();
            PreferencesUtil.put("is_new_usr", false);
            EventBusUtils.post(new LoginMessage());

            if (DeepLinkManager.getInstance().shouldOpenNow()) {
                AppHelper.getInstance().openDefaultPage(AppContext.getInstance().getTopActivity());
            } else {
                scheduleDelayedRefresh();
            }
        }
    }

    /**
     * Each call also starts a session refresh, whether the flag is set or cleared.
     */
    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
        refreshSession();
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns an empty string when no avatar has been saved.
     */
    public String getUserPhoto() {
        return PreferencesUtil.get("KEY_USER_PHOTO", "");
    }

    /**
     * An empty photo keeps the previously saved value; both branches then call onLoginHook.
     */
    public void setUserPhoto(String photo) {
        if (TextUtils.isEmpty(photo)) {
            onLoginHook();
        } else {
            PreferencesUtil.put("KEY_USER_PHOTO", photo);
            onLoginHook();
        }
    }

    /**
     * Read from preferences, so it survives restarts; logout writes false.
     */
    public boolean isAccountLogin() {
        return PreferencesUtil.get("KEY_LOGIN_ACCOUNT", false);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    /**
     * Ignored unless logged in with an account loaded; it rewrites the whole KEY_USER JSON so the
     * next start restores the new user.
     */
    public void setUser(User user) {
        if (isLoggedIn()) {
            if (accountInfo != null) {
                accountInfo.user = user;
                PreferencesUtil.put("KEY_USER", JsonUtils.toJson(accountInfo));
            }
        }
    }

    /**
     * Needs both an account and its user; the whole account JSON is written again, not just the
     * paying field.
     */
    public void setPayingStatus(int status) {
        if (isLoggedIn()) {
            if (accountInfo != null && accountInfo.user != null) {
                accountInfo.user.is_paying = status;
                PreferencesUtil.put("KEY_USER", JsonUtils.toJson(accountInfo));
            }
        }
    }

    /**
     * Does nothing while a login runs. With a device id it starts the visitor login at once;
     * otherwise the login waits for DeviceManager's callback.
     */
    public void tryVisitorLogin() {
        if (!loginInProgress) {
            if (!TextUtils.isEmpty(PrefsHelper.getDeviceId())) {
                performLogin(8, null);
            } else {
                DeviceManager.INSTANCE.requestDeviceId(AppUtils.getContext(), d -> loginVisitorOnCallback(d));
            }
        }
    }

    /**
     * Acts only when UserUtil has no user id and no login runs; it then follows tryVisitorLogin,
     * but the deferred path calls resetTag instead of refreshSession.
     */
    public void loginIfTokenMissing() {
        if (TextUtils.isEmpty(UserUtil.getUserId())) {
            if (!loginInProgress) {
                if (!TextUtils.isEmpty(PrefsHelper.getDeviceId())) {
                    performLogin(8, null);
                } else {
                    DeviceManager.INSTANCE.requestDeviceId(AppUtils.getContext(), d -> loginVisitorAndClear(d));
                }
            }
        }
    }

    /**
     * performLogin already calls refreshSession, so this path starts two SessionTasks.
     */
    private void loginVisitorOnCallback(String d) {
        performLogin(8, null);
        refreshSession();
    }

    private void loginVisitorAndClear(String d) {
        performLogin(8, null);
        resetTag();
    }

    /**
     * Clears fields first, then blanks each preference key the constructor reads, so a restart
     * finds an empty token and stays logged out; loginStrategy keeps its last value.
     */
    public void logout() {
        loggedIn = false;
        token = null;
        tokenType = null;
        accountInfo = null;
        userId = "";
        loginType = -1;

        PreferencesUtil.put("KEY_LOGIN_ACCOUNT", false);
        PreferencesUtil.put("KEY_TOKEN", "");
        PreferencesUtil.put("KEY_USER_ID", "");
        PreferencesUtil.put("KEY_USER", "");
        PreferencesUtil.put("KEY_ACCESS_TOKEN_TYPE", "");
        // -1 also makes the constructor skip restoring user id, token type and account JSON.
        PreferencesUtil.put("KEY_LOGIN_TYPE", -1);
        // Then clears the helper preferences, the stored account data and the in-memory user data
        // list before sending the logout event.
        PrefsHelper.clear();

        AccountStorage.clear(AppUtils.getContext());
        UserDataStore.getInstance().getItems().clear();
        dispatchLogoutEvent(true);
    }

    /**
     * Type 1 marks login; a matching sticky event is removed before the new one is posted through
     * EventBusUtils.
     */
    private void dispatchLoginEvent(boolean loginSuccess) {
        Logger.log("LOGIN", "dispatchLoginEvent, loginSuccess: " + loginSuccess + ", uid: " + UserUtil.getUserId());
        AccountEvent event = new AccountEvent<>();
        event.type = 1;
        event.success = loginSuccess;
        EventBus.getDefault().removeStickyEvent(event);
        EventBusUtils.post(event);
    }

    /**
     * Type 2 marks logout; builds the event, removes a matching sticky copy and then calls
     * resetTag.
     */
    private void dispatchLogoutEvent(boolean logoutSuccess) {
        Logger.log("LOGIN", "dispatchLogoutEvent, logoutSuccess: " + logoutSuccess + ", uid: " + UserUtil.getUserId());
        AccountEvent event = new AccountEvent<>();
        event.type = 2;
        event.success = logoutSuccess;
        EventBus.getDefault().removeStickyEvent(event);
        resetTag();
    }

    /**
     * Unmatched codes keep the initial value; for example 3 returns Google.
     */
    private String getLoginTypeName(int loginType) {
        String type = "Google";
        if (loginType == 5) {
            type = "Google";
        } else if (loginType == 6) {
            type = "Facebook";
        } else if (loginType == 7) {
            type = "Email";
        } else if (loginType == 8) {
            type = "Visitor";
        }
        return type;
    }

    /**
     * Cleared first so an unknown code never reuses the previous strategy; performLogin treats the
     * null as a failure.
     */
    private void selectStrategy(int loginType) {
        loginStrategy = null;
        if (loginType == 5) {
            loginStrategy = googleLogin;
        } else if (loginType == 6) {
            loginStrategy = facebookLogin;
        } else if (loginType == 7) {
            loginStrategy = emailLogin;
        } else if (loginType == 8) {
            loginStrategy = visitorLogin;
        }
    }

    /**
     * A non-blank KEY_TOKEN means logged in; user id, token type and account JSON are read only
     * when KEY_LOGIN_TYPE is also not -1. Any exception is printed and keeps whatever was assigned
     * before it.
     */
    private LoginManager() {
        loggedIn = false;
        loginInProgress = false;
        try {
            token = PreferencesUtil.get("KEY_TOKEN", "");
            loggedIn = !StringUtils.isTrimEmpty(token);
            loginType = PreferencesUtil.get("KEY_LOGIN_TYPE", -1);

            if (loggedIn && loginType != -1) {
                userId = PreferencesUtil.get("KEY_USER_ID", "");
                tokenType = PreferencesUtil.get("KEY_ACCESS_TOKEN_TYPE", "");
                String userContent = PreferencesUtil.get("KEY_USER", "");
                accountInfo = JsonUtils.fromJson(userContent, AccountInfo.class);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Type 8 runs with no dialog; every other type gets the loading dialog on the given activity.
     */
    private static void showLoadingDialog(int loginType, Activity activity) {
        if (loginType != 8) {
            LoadingDialogUtil.showLoadingWithCancel(activity, activity.getString(R.string.loading), true);
        }
    }

    /**
     * Runs only with an account and user present. It persists token, user id, user JSON, token
     * type and create time, copies them into fields and rereads loginType. Without a user only
     * onLoginHook runs, so no login event is sent.
     */
    private void applyAccountInfo() {
        if (accountInfo != null && accountInfo.user != null) {
            if (!TextUtils.isEmpty(UserUtil.getUserId())) {
                AppTracker.Companion.setHasUid(true);
            }
            PreferencesUtil.put("KEY_TOKEN", accountInfo.accessToken);
            PreferencesUtil.put("KEY_USER_ID", accountInfo.user.account_id);
            PreferencesUtil.put("KEY_USER", JsonUtils.toJson(accountInfo));
            PreferencesUtil.put("KEY_ACCESS_TOKEN_TYPE", accountInfo.tokenType);
            PreferencesUtil.put("key_create_time", accountInfo.user.create_time);

            if (loginStrategy instanceof VisitorLogin) {
                // The first-visit flag is taken only from visitor logins.
                UserUtil.setFirstVisit(accountInfo.user.is_first_visit);
            }
            token = accountInfo.accessToken;
            tokenType = accountInfo.tokenType;
            userId = accountInfo.user.account_id;
            // Reads back the code its caller saved just before: 8 from loginWithAccountInfo, the
            // strategy's code from performLogin.
            loginType = PreferencesUtil.get("KEY_LOGIN_TYPE", -1);
            // An empty avatar leaves the previously saved photo in place.
            setUserPhoto(accountInfo.user.avatar);
            UserDataStore.getInstance().refresh();

            // Sent only after fields and preferences hold the new session.
            dispatchLoginEvent(true);

            AppTracker.Companion.setLoggedIn(true);
            AppTracker.onLogin();

            scheduleReports();
            refreshSession();
        } else {
            onLoginHook();
        }
    }

    /**
     * The default page opens 30000 ms later on the main thread, while the session refresh starts
     * at once.
     */
    private void scheduleDelayedRefresh() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> openDefaultPage(), 30000L);
        refreshSession();
    }

    /**
     * Reports run 100 ms later on the main looper; onLoginHook runs immediately.
     */
    private void scheduleReports() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> reportAnalytics(), 100L);

        onLoginHook();
    }

    private static void openDefaultPage() {
        AppHelper.getInstance().openDefaultPage(AppContext.getInstance().getTopActivity());
    }

    /**
     * Creates new API objects for each call and runs the four reports in order on the main thread.
     */
    private static void reportAnalytics() {
        UserSourceApi userSource = new UserSourceApi();
        userSource.checkUserFromTypeCache();
        userSource.recordWebAdSource();

        TrackDataApi tracking = new TrackDataApi();
        tracking.checkFBTrackData();
        tracking.reportUserInfo();
    }

    public LoginStrategy getLoginStrategy() {
        return loginStrategy;
    }

    public String getToken() {
        return token;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * Prefers the in-memory user; if that value is missing or empty, it parses the KEY_USER JSON
     * again. Returns an empty string when no JSON is stored.
     */
    public String getCreateTime() {
        // Reads the field once into a local, so a logout between the checks below cannot null it
        // mid-method.
        AccountInfo info = accountInfo;
        String createTime = "";
        if (info != null && info.user != null) {
            createTime = info.user.create_time;
        }

        if (TextUtils.isEmpty(createTime)) {
            String userContent = PreferencesUtil.get("KEY_USER", "");
            if (!TextUtils.isEmpty(userContent)) {
                AccountInfo tempAccountInfo = JsonUtils.fromJson(userContent, AccountInfo.class);
                if (tempAccountInfo != null) {
                    if (tempAccountInfo.user != null) {
                        createTime = tempAccountInfo.user.create_time;
                    }
                }
            }
        }
        return createTime;
    }

    public void onLoginHook() {
    }

    public void resetTag() {
        className = getClass().getSimpleName();
        state = 1;
    }

    /**
     * Starts a new SessionTask on every call; one login can trigger several.
     */
    public void refreshSession() {
        new SessionTask().execute();
    }
}
