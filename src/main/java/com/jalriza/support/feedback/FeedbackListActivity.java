/*
 * Shows the user's past feedback as a paged list with pull-to-refresh and load-more, and opens
 * either a detail screen or the send-feedback form from it. Each request goes through the
 * presenter with the current page. Results come back through onPageLoaded, which replaces or
 * appends rows and decides whether another page exists; onLoadFinished then stops both refresh
 * indicators. The page counter and hasMore flag are shared by the refresh listener, the load-more
 * listener and the two event handlers, and every reload other than load-more resets to page 1
 * first.
 */
package com.jalriza.support.feedback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.base.PagedDataCallback;
import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.RefreshUtils;
import com.benefit.novelverse.databinding.ModuleLayoutFeedbackBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.FeedbackListPresenter;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.feedback.FeedbackAdapter;
import com.github.bean.app.FeedbackBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import feedback.SendFeedbackEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import event.EventMessage;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class FeedbackListActivity extends BaseActivity<ModuleLayoutFeedbackBinding, FeedbackListPresenter> implements PagedDataCallback<List<FeedbackBean>> {
    /**
     * Backing list handed to the adapter in initView(). Page-one results are written into it
     * directly before the adapter is notified.
     */
    private final List<FeedbackBean> feedbackList = new ArrayList<>();
    private RecyclerViewBaseAdapter<FeedbackBean> adapter;
    /**
     * Next page to request, starting at 1. It advances only in onPageLoaded after a full page, so
     * load-more uses it as it stands.
     */
    private int page = 1;
    /**
     * True only when the last page returned at least 10 items. It decides whether onLoadMore sends
     * a request.
     */
    private boolean hasMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.module_layout_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        baseBinding.titleBar.setTitle(getString(R.string.feedback));
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        // The boolean is true on first load and on reload, and false for refreshes and
        // event-driven reloads.
        presenter.getAllFeedbackProblems(page, true);
    }

    @Override
    protected void initListener() {
        // Relies on adapter having already been assigned in initView() before listeners are set.
        adapter.setOnItemClickListener(this::onItemClick);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                presenter.getAllFeedbackProblems(page, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hasMore) {
                    presenter.getAllFeedbackProblems(page, false);
                } else {
                    // With no further page, the load-more is closed at once and no request is
                    // sent.
                    RefreshUtils.finishLoadMore(false, binding.refreshLayout);
                }
            }
        });

        binding.writeFeedbackButton.setOnClickListener(this::onWriteFeedbackClick);
    }

    @Override
    protected void initView() {
        super.initView();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter = new FeedbackAdapter(R.layout.item_feedback, this, feedbackList, true));
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out);
    }

    @Override
    protected void onReload() {
        super.onReload();
        presenter.getAllFeedbackProblems(page, true);
    }

    @Override
    public void onPageLoaded(List<FeedbackBean> list) {
        // An empty first page means there is no feedback, so the list is hidden and the empty view
        // is shown. An empty later page leaves the list visible.
        boolean noResults = page == 1 && CollectionUtils.isEmpty(list);
        binding.refreshLayout.setVisibility(noResults ? View.GONE : View.VISIBLE);
        binding.emptyLayout.setVisibility(noResults ? View.VISIBLE : View.GONE);
        binding.emptyText.setVisibility(noResults ? View.VISIBLE : View.GONE);

        // Example: page 1 returns 10 items, so the rows are replaced, hasMore becomes true and
        // page becomes 2. If page 2 then returns 4 items, they are appended, hasMore stays false
        // and page stays 2.
        hasMore = false;
        if (CollectionUtils.isNotEmpty(list)) {
            if (page == 1) {
                feedbackList.clear();
                feedbackList.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addData(list);
            }
            if (list.size() >= 10) {
                hasMore = true;
                page++;
            }
        }

        RefreshUtils.finishLoadMore(hasMore, binding.refreshLayout);
    }

    @Override
    public void onLoadFinished() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    private void onItemClick(RecyclerViewBaseAdapter.MyViewHolder viewHolder, int position, FeedbackBean feedbackBean) {
        openFeedbackDetail(feedbackBean);
    }

    @SensorsDataInstrumented
    private void onWriteFeedbackClick(View view) {
        // Source type 5 is stored by the form as fromType and sent along with the feedback.
        SendFeedbackActivity.startFeedback(this, 5);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 打开反馈详情
     */
    private void openFeedbackDetail(FeedbackBean feedbackBean) {
        FeedbackDetailActivity.Companion.start(this, feedbackBean);
    }

    /**
     * 提交反馈回调
     *
     * @param event 反馈事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFeedbackEvent(SendFeedbackEvent event) {
        // SendFeedbackActivity posts this event after a successful submit, so the list reloads
        // from page 1 and includes the new entry.
        page = 1;
        presenter.getAllFeedbackProblems(page, false);
    }

    @Keep
    @Subscribe(priority = 110, threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage<Boolean> stateEvent) {
        // Only an event with code 1 and data true triggers a reload from page 1. The handler runs
        // on the posting thread, with priority 110 among subscribers.
        if (stateEvent == null) {
            return;
        }
        boolean isLogin = stateEvent.code == 1 && stateEvent.data;
        if (isLogin) {
            page = 1;
            presenter.getAllFeedbackProblems(page, false);
        }
    }
}
