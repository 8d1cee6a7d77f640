package com.jalriza.calculation.consequence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.baselibrary.base.fragment.BaseFragment;

/**
 * A tab page on {@link BaseFragment} whose subclasses use either the readable hook names or the
 * short ones: p1 = getLayoutId, q1 = initView, r1 = initListener, v1 = useEventBus,
 * isDarkFont = useDarkStatusBar, A1 = a toast; x, y and z are the activity, binding and presenter.
 */
public abstract class BaseTabFragment<VB, P> extends BaseFragment<VB, P> {
    protected FragmentActivity x;
    protected VB y;
    protected P z;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x = activity;
        z = presenter;
    }

    @Override
    public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ViewGroup root = super.createView(inflater, parent, savedInstanceState);
        y = binding;
        return root;
    }

    @Override
    protected int getLayoutId() {
        return p1();
    }

    protected int p1() {
        return 0;
    }

    @Override
    protected void initView() {
        q1();
    }

    protected void q1() {
    }

    @Override
    protected void initListener() {
        r1();
    }

    protected void r1() {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return v1();
    }

    protected boolean v1() {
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

    public void A1(String message, int duration) {
        showBottomTip(message, duration);
    }

    public void setLoading(boolean loading) {
        showLoading(loading);
    }
}
