package com.jalriza.data.api;

import com.baidu.baselibrary.base.BasePresenter;
import com.github.bean.model.CommonConfigBean;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import callback.ApiCallback;

/** Uploads the reading time records; the answer carries the current config (domains). */
public class ReadingService extends BasePresenter<Object> {

    /** records: the JSON array of the read time records. */
    public void uploadReadTimeRecord(String records, ApiCallback<CommonConfigBean> callback) {
        Map<String, Object> params = new HashMap<>();
        // Sent as one string field, so the caller must serialise the array first.
        params.put("records", records);
        post(ApiUrls.sendMultReadTime, params, callback);
    }
}
