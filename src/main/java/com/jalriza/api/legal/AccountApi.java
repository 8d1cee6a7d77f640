package com.jalriza.api.legal;

import com.baidu.baselibrary.base.BasePresenter;
import com.github.bean.user.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import callback.ApiCallback;
import helper.PrefsHelper;

/** The account requests LoginManager makes without a screen. */
public class AccountApi extends BasePresenter<Object> {

    /** Signs in as a visitor of this device; the answer is the new account and its token. */
    public void guestLogin(ApiCallback<AccountInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", PrefsHelper.getDeviceId());
        // The answer goes only to the callback; nothing is stored here.
        post(ApiUrls.guestLogin, params, callback);
    }

    /** Signs in with a third-party identity or an e-mail code (login_type, open_id or email and code). */
    public void thirdLogin(Map<String, String> params, ApiCallback<AccountInfo> callback) {
        // Copied because a Map<String, String> cannot be passed as Map<String, Object>; the
        // caller's map is not changed.
        post(ApiUrls.thirdLogin, new HashMap<String, Object>(params), callback);
    }
}
