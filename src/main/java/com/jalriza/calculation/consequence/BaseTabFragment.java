package com.jalriza.calculation.consequence;

import com.baidu.baselibrary.base.fragment.BaseFragment;

/**
 * A tab page on {@link BaseFragment}: it registers for events as {@link #useEventBus()} says, and
 * takes its status-bar font from {@link #useDarkStatusBar()}.
 */
public abstract class BaseTabFragment<VB, P> extends BaseFragment<VB, P> {
    @Override
    protected boolean isRegisterEventBus() {
        return useEventBus();
    }

    protected boolean useEventBus() {
        return true;
    }

    @Override
    public boolean isDarkFont() {
        return useDarkStatusBar();
    }

    protected boolean useDarkStatusBar() {
        return true;
    }

    public void setLoading(boolean loading) {
        showLoading(loading);
    }
}
