package com.jalriza.calculation.consequence;

import com.baidu.baselibrary.base.fragment.BaseFragment;

/** A tab page on {@link BaseFragment}. */
public abstract class BaseTabFragment<VB, P> extends BaseFragment<VB, P> {
    public void setLoading(boolean loading) {
        // Public, so other classes can switch the base loading view.
        showLoading(loading);
    }
}
