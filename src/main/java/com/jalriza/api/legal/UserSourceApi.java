package com.jalriza.api.legal;

import android.text.TextUtils;

import com.baidu.baselibrary.base.BasePresenter;
import com.tencent.common.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import callback.ApiCallback;

/**
 * Tells the server where the user came from after a login: the web link that opened the app
 * (pref web_deep_link_uri) as the ad source, and the install source once per install.
 */
public class UserSourceApi extends BasePresenter<Object> {
    private static final String KEY_SENT = "user_from_sent";

    /** Sends the install source unless an earlier send went through. */
    public void checkUserFromTypeCache() {
        // Set only in onResponse, so if no answer arrives the next call sends again.
        if (PreferencesUtil.get(KEY_SENT, false)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Any other install sends an empty user_from, and a response to that still sets the flag.
        params.put("user_from", PreferencesUtil.get("install_from_google_play", false) ? "GooglePlay" : "");
        post(ApiUrls.setUserFrom, params, new ApiCallback<Object>() {
            @Override
            public void onResponse(com.baidu.baselibrary.request.HttpResult<?> result, Object data) {
                PreferencesUtil.put(KEY_SENT, true);
            }
        });
    }

    public void recordWebAdSource() {
        String link = PreferencesUtil.get("web_deep_link_uri", "");
        // With no saved link nothing is sent; the link is not cleared afterwards, so every call
        // sends it again.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("deep_link", link);
        post(ApiUrls.adSource, params, new ApiCallback<Object>() {
        });
    }
}
