package com.baidu.baselibrary.base.fragment;

/**
 * A {@link BaseFragment} told when it comes into and out of view (resumed and paused, which is
 * when a host shows and hides it).
 */
public abstract class BaseCustomFragment<VB, P> extends BaseFragment<VB, P> {
    /**
     * onVisible runs after the parent has handled the resume, and onInvisible after the pause.
     */
    @Override
    public void onResumed() {
        super.onResumed();
        onVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Same as showLoading; show false hides the indicator.
     */
    public void showLoadingState(boolean show) {
        showLoading(show);
    }
}
