package com.benefit.novelverse.view.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** This package's name for the base library's {@link com.baidu.baselibrary.base.fragment.BaseFragment}. */
public abstract class BaseFragment<VB, P> extends com.baidu.baselibrary.base.fragment.BaseFragment<VB, P> {
    public static <T extends Fragment> T newInstance(Class<T> type, Bundle arguments) {
        return com.baidu.baselibrary.base.fragment.BaseFragment.newInstance(type, arguments);
    }
}
