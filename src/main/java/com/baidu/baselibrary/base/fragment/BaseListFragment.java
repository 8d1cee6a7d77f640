package com.baidu.baselibrary.base.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.base.DataView;
import com.baidu.baselibrary.request.ApiException;
import com.jalriza.romanfic.R;

import java.util.List;

/**
 * A paged list. Pages are numbered from 1; the first is loaded with the page, the next one when
 * the list is scrolled to its end, as long as the last page came back full ({@link #setPageSize}).
 * The presenter hands each page to onDataLoaded; subclasses show it in {@link #showData}.
 */
public abstract class BaseListFragment<T, P> extends BaseFragment<Object, P> implements DataView<List<? extends T>> {
    private int page = 1;
    private int pageSize = BaseListCustomFragment.PAGE_SIZE;
    private boolean loading;
    private boolean hasMore = true;
    protected RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.base_list;
    }

    @Override
    protected void initView() {
        initConfig();
        recyclerView = requireView().findViewById(R.id.base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(createAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only a downward scroll that has reached the bottom asks for more; upward scrolls
                // and layout passes (dy 0) never do.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
    }

    /** The first page is about to be requested by {@link #loadData()}. */
    @Override
    protected void initData() {
        page = 1;
        loading = true;
    }

    @Override
    public void onDataLoaded(List<? extends T> data) {
        loading = false;
        // A page shorter than pageSize, or null, ends paging. With a page size of 20, a page of 20
        // keeps it going and a page of 19 stops it.
        hasMore = data != null && data.size() >= pageSize;
        if (data != null) {
            showData(data);
        }
    }

    /** A failed page is asked for again on the next scroll to the end. */
    @Override
    public void onLoadError(ApiException e) {
        // Undoes the increment of loadNextPage so the same page is asked for again. The first page
        // never goes below 1.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
    }

    void loadNextPage() {
        // Scroll events keep arriving at the end of the list, so this guard keeps one request at a
        // time.
        if (!loading && hasMore) {
            loading = true;
            page++;
            loadData();
        }
    }

    protected void initConfig() {
    }

    public abstract RecyclerView.Adapter<?> createAdapter();

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }
}
