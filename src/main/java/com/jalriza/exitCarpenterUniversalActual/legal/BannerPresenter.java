/*
 * Posts the banner request for the current user, with the caller's place code sent as "type". The
 * response goes straight to the caller's callback, and the presenter's own view is never involved.
 */
package com.jalriza.exitCarpenterUniversalActual.legal;

import com.baidu.baselibrary.base.BasePresenter;
import com.baidu.baselibrary.util.UserUtil;
import com.github.bean.operation.BannerDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;
import callback.ApiCallback;

/** The banners of one place in the app (0 the bookshelf, 1 the splash screen). */
public class BannerPresenter extends BasePresenter<Object> {

    public void getBanner(int position, ApiCallback<List<BannerDataBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", UserUtil.getUserId());
        params.put("type", position);
        post(ApiUrls.getBanner, params, callback);
    }
}
