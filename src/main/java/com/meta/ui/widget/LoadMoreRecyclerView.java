package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for its next page when it is scrolled to its end. A page is asked for once: it
 * stays marked as loading until the caller sets the current page again.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private int curPage = 1;
    private int loadingPage = -1;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 lets only a downward scroll ask for a page, not an upward scroll or a
                // layout pass with dy 0. canScrollVertically(1) is false once the end of the list
                // is in view.
                if (dy > 0 && !canScrollVertically(1) && loadMoreListener != null && isPageLoadable(curPage)) {
                    // The page is marked before the listener runs, so later scroll events at the
                    // end do not ask for it again while it loads.
                    markPageLoading(curPage);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Clearing the loading mark is what lets the next scroll to the end ask again.
     */
    public void setCurPage(int page) {
        curPage = page;
        loadingPage = -1;
    }

    public boolean isPageLoadable(int page) {
        return page != loadingPage;
    }

    public void markPageLoading(int page) {
        loadingPage = page;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
