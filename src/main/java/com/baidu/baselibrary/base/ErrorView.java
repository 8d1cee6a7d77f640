package com.baidu.baselibrary.base;

import com.baidu.baselibrary.request.ApiException;

/**
 * The failure hooks of a view. Presenters call onError, or onLoadError where a list page shows the
 * failure of its load; onLoadError ends in {@link #onError} unless a page overrides it. Screens
 * override onError (BaseActivity does, so an activity that is also a view keeps one).
 */
public interface ErrorView {
    default void onError(ApiException e) {
    }

    /**
     * A page that shows list failures its own way overrides this; otherwise the failure reaches
     * onError like any other.
     */
    default void onLoadError(ApiException e) {
        onError(e);
    }
}
