package com.baidu.baselibrary.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.base.BaseView;
import com.jalriza.romanfic.R;
import com.jess.baselibrary.databinding.CommonListLayoutBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * A paged list page (common_list_layout): pull to refresh loads page 1 again, load-more the next
 * page. {@link #loadData()} asks the presenter for {@link #getCurrentPage()}; the presenter hands
 * the page to {@link #showData} and then reports its size to {@link #onPageLoaded}.
 */
public abstract class BaseListCustomFragment<T, P> extends BaseCustomFragment<CommonListLayoutBinding, P>
        implements BaseView<List<T>> {
    /**
     * Page length the server is asked for; a shorter page means the list has ended.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Pages count from 1.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.common_list_layout;
    }

    @Override
    public ViewGroup createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ViewGroup root = super.createView(inflater, parent, savedInstanceState);
        // Bound directly because type argument 0 of subclasses is the item type T, so
        // BaseFragment's lookup does not find this binding.
        binding = mBinding = CommonListLayoutBinding.bind(root);
        return root;
    }

    @Override
    protected void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(createAdapter());
    }

    @Override
    protected void bindListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over at page 1, which showData takes as replacing the list.
                currentPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moved on before the load; a failed load steps it back in onPageLoaded.
                currentPage++;
                loadData();
            }
        });
    }

    public abstract RecyclerView.Adapter<?> createAdapter();

    /** One page of the list: page 1 replaces it, later pages are appended. */
    @Override
    public void showData(List<T> data) {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * A page came back with {@code count} items, or failed ({@code count} &lt; 0, the page is
     * asked again next time). A short page ends load-more; an empty first page shows the empty view.
     */
    public void onPageLoaded(int count) {
        // No view was made, so there is nothing to update.
        if (binding == null) {
            return;
        }
        // Both are finished because either gesture may have started this load.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // A failure on page 1 stays on page 1; later pages step back so the same page is asked
        // again.
        if (count < 0 && currentPage > 1) {
            currentPage--;
        }
        // Stays on after a failure so the page can be retried. With PAGE_SIZE 10, a page of 10
        // keeps it on and a page of 7 turns it off. A last page of exactly 10 costs one more
        // request, which comes back with 0.
        binding.refreshLayout.setEnableLoadMore(count < 0 || count >= PAGE_SIZE);
        // A failure (-1) on page 1 hides the empty view, as does any page after the first.
        binding.emptyView.setVisibility(currentPage == 1 && count == 0 ? View.VISIBLE : View.GONE);
    }
}
