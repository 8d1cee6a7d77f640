package com.baidu.baselibrary.base;

/**
 * Presenter of an MVP screen. It is made with no arguments and works without a view; the screen
 * attaches itself as the view and the presenter is destroyed with the screen.
 */
public class BasePresenter<V> {
    public V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** Called when the screen is destroyed; the view is detached. */
    public void onDestroy() {
        detachView();
    }
}
