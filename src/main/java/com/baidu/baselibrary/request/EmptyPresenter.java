package com.baidu.baselibrary.request;

import com.baidu.baselibrary.base.BasePresenter;

/** The presenter of a screen that makes no request of its own. */
public class EmptyPresenter extends BasePresenter<Object> {
}
