package com.baidu.baselibrary.base;

import com.baidu.baselibrary.request.ApiException;

/**
 * The failure hooks of a view. Presenters call showError, onError or onLoadError; they all end in
 * {@link #onError}, which screens override (BaseActivity does, so an activity that is also a view keeps one).
 */
public interface ErrorView {
    default void onError(ApiException e) {
    }

    default void showError(ApiException e) {
        onError(e);
    }

    default void onLoadError(ApiException e) {
        onError(e);
    }
}
