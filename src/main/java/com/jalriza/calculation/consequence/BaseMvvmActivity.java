package com.jalriza.calculation.consequence;

import com.baidu.baselibrary.base.BaseActivity;

/**
 * A {@link BaseActivity} whose presenter is also reached as {@code viewModel}, told through
 * {@link #onSupportVisible()} each time it comes to the front.
 */
public abstract class BaseMvvmActivity<B, P> extends BaseActivity<B, P> {
    protected P viewModel;

    @Override
    protected P createPresenter() {
        // viewModel holds the very same object as the presenter; the two must stay in step.
        return viewModel = super.createPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super, so subclasses react once the activity has fully resumed.
        onSupportVisible();
    }

    protected void onSupportVisible() {
    }

    /** The page's name for tracking. */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
