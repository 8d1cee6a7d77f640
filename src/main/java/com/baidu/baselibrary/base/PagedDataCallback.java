package com.baidu.baselibrary.base;

/** A {@link BaseListView} whose implementations take each page as onPageLoaded and the end as onLoadFinished. */
public interface PagedDataCallback<T> extends BaseListView<T> {
    void onPageLoaded(T page);

    void onLoadFinished();

    @Override
    default void showData(T data) {
        onPageLoaded(data);
    }

    /**
     * The presenter's hideLoading ends every load, so implementations see it only as
     * onLoadFinished.
     */
    @Override
    default void hideLoading() {
        onLoadFinished();
    }
}
