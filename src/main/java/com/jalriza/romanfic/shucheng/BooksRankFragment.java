/*
 * Shows book rankings with a vertical list of ranking types on the left, horizontal title tabs on
 * top, and the books matching both. Data reaches it through the RankListView callbacks.
 * showRankList stores the full set and filters it in memory. onRankingsRefreshed shows the server
 * list as given and clears the stored set, so later tab picks go back to the presenter through
 * refreshData. On each visible event a cached set is read from preferences on an IO thread and
 * applied on the main thread, but only while nothing is stored yet. rankingType and selectedTitle
 * are the filter state that both filterBooks and refreshData read.
 */
package com.jalriza.romanfic.shucheng;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.baidu.baselibrary.base.fragment.BaseCustomFragment;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.NetworkUtils;
import com.baidu.baselibrary.util.RefreshUtils;
import com.benefit.novelverse.databinding.FragmentBookStoreRankingBinding;
import com.jalriza.exitCarpenterUniversalActual.legal.RankListPresenter;
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Qualify;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.bean.model.BookStore;
import com.github.bean.operation.RankListBean;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import io.reactivex.schedulers.Schedulers;

import app.view.RankListView;

import app.core.RefreshIntervalChecker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import helper.PrefsHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BooksRankFragment extends BaseCustomFragment<FragmentBookStoreRankingBinding, RankListPresenter>
        implements ScreenAutoTracker, RankListView {

    private BookRanksListAdapter rankListAdapter;
    /**
     * Full ranking set from the cache or showRankList; filterBooks reads it and
     * onRankingsRefreshed sets it back to null.
     */
    private RankListBean rankListBean;
    private RankingTopTabAdapter topTabAdapter;
    private RankingLeftTabAdapter leftTabAdapter;
    /**
     * Backing list shared by reference with topTabAdapter, so it is changed in place and followed
     * by notifyDataSetChanged instead of being replaced; index 0 always holds the localized "all"
     * label.
     */
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * Current left-tab key, matched against each book's rankings type; "rankings_best" is used
     * until a left tab is picked.
     */
    private String rankingType = "rankings_best";
    /**
     * Current top-tab key; "all" is the literal key the top tab adapter sends for position 0, not
     * the localized label shown on screen.
     */
    private String selectedTitle = "all";
    /**
     * True once showRankList has run; it decides whether a tab pick filters in memory or asks the
     * presenter again.
     */
    private boolean hasRankData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_store_ranking;
    }

    /**
     * Reads the cache on an IO thread and hands any result to onRankingsLoaded on the main thread;
     * the returned subscription is not kept, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    private void loadRankings() {
        Observable.create(this::loadCachedRankings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRankingsLoaded);
    }

    /**
     * Emits only when nothing is loaded yet and the cache holds both titles and books; otherwise
     * nothing is emitted and onRankingsLoaded is not called.
     */
    private void loadCachedRankings(ObservableEmitter<RankListBean> emitter) throws Exception {
        if (rankListBean == null) {
            RankListBean bean = PrefsHelper.getRankListCache();
            if (bean != null && CollectionUtils.isNotEmpty(bean.rankingTitle)
                    && CollectionUtils.isNotEmpty(bean.rankingBooksList)) {
                emitter.onNext(bean);
            }
        }
    }

    /**
     * Checked again on the main thread because a presenter result may have arrived while the cache
     * was being read, and that result must not be overwritten.
     */
    private void onRankingsLoaded(RankListBean bean) throws Exception {
        if (rankListBean == null) {
            showRankList(bean);
        }
    }

    @Override
    protected void initView() {
        String[] leftTabArray = activity.getResources().getStringArray(R.array.ranking_left_tab);
        // The adapter receives a modifiable copy of the resource array.
        List<String> leftTabList = new ArrayList<>(Arrays.asList(leftTabArray));
        leftTabAdapter = new RankingLeftTabAdapter(R.layout.item_ranking_left_tab, activity, leftTabList);
        binding.rvLeftTab.setAdapter(leftTabAdapter);
        // The first top tab is always the localized "all" entry; RankingTopTabAdapter maps position 0 back to
        // the key "all".
        tabTitles.add(activity.getString(R.string.pp_all));
        topTabAdapter = new RankingTopTabAdapter(R.layout.item_book_store_ranking_tab, activity, tabTitles);
        binding.rvTopTab.setAdapter(topTabAdapter);
        rankListAdapter = new BookRanksListAdapter(R.layout.item_book_rank_list_view);
        binding.rvBookList.setAdapter(rankListAdapter);
        // The first request uses the default type "rankings_best" and the title "all".
        refreshData();
    }

    @Override
    protected void initLayoutManagers() {
        super.initLayoutManagers();
        binding.rvTopTab.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvLeftTab.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvBookList.setLayoutManager(new LinearLayoutManager(activity));
        // When the host activity is a Qualify, the left tab list gets the Cr_F6 background color.
        if (activity instanceof Qualify) {
            binding.rvLeftTab.setBackgroundColor(ContextCompat.getColor(activity, R.color.Cr_F6));
        }
    }

    @Override
    protected void bindListeners() {
        leftTabAdapter.setItemSelectListener(this::onRankingTypeSelected);
        topTabAdapter.setItemSelectListener(this::onRankingTitleSelected);
        rankListAdapter.setOnItemClickListener(this::onBookItemClick);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging is not used: a load-more gesture only turns load-more off, and only
                // pull-to-refresh requests data again.
                RefreshUtils.setEnableLoadMore(false, binding.refreshLayout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    /**
     * With a stored set the new type is applied in memory; without one, including right after
     * onRankingsRefreshed, the new pair is requested from the presenter.
     */
    private void onRankingTypeSelected(RecyclerViewBaseAdapter.MyViewHolder holder, int position, String type) {
        rankingType = type;
        if (hasRankData) filterBooks();
        else refreshData();
    }

    private void onRankingTitleSelected(RecyclerViewBaseAdapter.MyViewHolder holder, int position, String title) {
        selectedTitle = title;
        if (hasRankData) filterBooks();
        else refreshData();
    }

    private void onBookItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on a missing item or an item of another type do nothing; only BookStore.DataBean
        // rows open the book.
        if (adapter == null || !(adapter.getItem(position) instanceof BookStore.DataBean)) return;
        BookStore.DataBean item = (BookStore.DataBean) adapter.getItem(position);
        MemorialInsufficientAbsence.startWithBean(activity, item);
        if (item != null) {
            // The tracked position is the zero-based adapter position, with "Ranking" as the
            // source.
            EventTracker.trackBookClick(item.getCom_book_id(), "Ranking", "", "", position);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Both are finished because the presenter's completion can end either a refresh or a
        // load-more gesture.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void showLoadingState(boolean show) {
        // While the refresh layout shows its own pull, refresh or load indicator, the base loading
        // state is skipped so two indicators are not shown at once.
        if (binding.refreshLayout.getState() == RefreshState.PullDownToRefresh
                || binding.refreshLayout.getState() == RefreshState.Refreshing
                || binding.refreshLayout.getState() == RefreshState.Loading) return;
        super.showLoadingState(show);
    }

    private void filterBooks() {
        // A missing set or an empty book list shows the no-data (or no-network) state instead of
        // changing the list.
        if (rankListBean == null || !CollectionUtils.isNotEmpty(rankListBean.rankingBooksList)) {
            showStatus(true, true);
            return;
        }
        List<BookStore.DataBean> filteredList = new ArrayList<>();
        // Book ids already added; used only in the "all" branch, where add returns false for a
        // repeat so each book shows once.
        Set<Object> set = new HashSet<>();
        for (BookStore.DataBean bean : rankListBean.rankingBooksList) {
            // Example: rows A(best, X), A(best, Y) and B(best, Y) with type best give A, B for
            // "all"; title Y gives A, B and title X gives only A.
            if (TextUtils.equals(selectedTitle, "all")) {
                if (TextUtils.equals(rankingType, bean.getRankings_type())
                        && set.add(bean.getBook_id())) {
                    filteredList.add(bean);
                }
            } else {
                if (TextUtils.equals(rankingType, bean.getRankings_type())
                        && TextUtils.equals(selectedTitle, bean.getRankings_title())) {
                    filteredList.add(bean);
                }
            }
        }
        if (CollectionUtils.isNotEmpty(filteredList)) {
            binding.statusView.setVisibility(View.GONE);
            rankListAdapter.setNewData(filteredList);
            // Jumps to the top because the whole list content has changed.
            binding.rvBookList.scrollToPosition(0);
        } else {
            // An empty result leaves the adapter's previous rows in place and shows the status
            // view.
            showStatus(true, true);
        }
    }

    /**
     * Chooses the message in priority order: no network first, then no data or load failure by
     * isNoData; show false only hides the view. Example: onError passes isNoData false, so online
     * it shows the load-failure state.
     */
    private void showStatus(boolean show, boolean isNoData) {
        if (!show) {
            binding.statusView.setVisibility(View.GONE);
            return;
        }
        if (!NetworkUtils.isConnected(activity)) {
            binding.statusView.showState(R.string.error_net_tip, R.drawable.default_no_net);
        } else if (isNoData) {
            binding.statusView.showState(R.string.common_no_data, R.drawable.default_no_data);
        } else {
            binding.statusView.showState(R.string.error_data_tip, R.drawable.default_load_fail);
        }
    }

    @Override
    public void showRankList(RankListBean bean) {
        rankListBean = bean;
        // Set even when bean is null; the next tab pick then calls filterBooks, which finds no set
        // and shows the status view.
        hasRankData = true;
        if (bean != null) {
            // Rebuilds the shared title list in place with the localized "all" first, then filters
            // with the current type and title.
            tabTitles.clear();
            tabTitles.add(activity.getString(R.string.pp_all));
            tabTitles.addAll(bean.rankingTitle);
            topTabAdapter.notifyDataSetChanged();
            filterBooks();
        }
    }

    @Override
    public void onError(ApiException e) {
        // The interface's default error handling runs first, then the load-failure or no-network
        // state is shown.
        RankListView.super.onError(e);
        showStatus(true, false);
    }

    @Override
    public void onRankingsRefreshed(RankListBean data) {
        // Clearing the stored set makes later tab picks call refreshData instead of filtering in
        // memory.
        hasRankData = false;
        rankListBean = null;
        if (data != null) {
            tabTitles.clear();
            tabTitles.add(activity.getString(R.string.pp_all));
            if (CollectionUtils.isNotEmpty(data.rankingTitle)) {
                tabTitles.addAll(data.rankingTitle);
            }
            topTabAdapter.notifyDataSetChanged();
            // The list is replaced only when the RecyclerView is idle and not in layout; otherwise
            // the old rows stay while the titles and status still update.
            if (!binding.rvBookList.isComputingLayout()
                    && binding.rvBookList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // Off the main thread the update is posted to the view's queue, because adapter
                // changes must run on the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    binding.rvBookList.post(new Runnable() {
                        @Override
                        public void run() {
                            rankListAdapter.setNewData(data.rankingBooksList);
                            binding.rvBookList.scrollToPosition(0);
                        }
                    });
                } else {
                    rankListAdapter.setNewData(data.rankingBooksList);
                    binding.rvBookList.scrollToPosition(0);
                }
            }
            // The status view is shown only when the returned book list is empty, and then as no
            // data.
            showStatus(CollectionUtils.isEmpty(data.rankingBooksList), true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        EventTracker.trackPageView("discover_ranking");
        // A new server request is made only when RefreshIntervalChecker allows it for the
        // "ranking" key, while the cache read below runs on every visible event.
        if (RefreshIntervalChecker.shouldRefresh("ranking")) {
            presenter.getDynamicData();
        }
        loadRankings();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    public void refreshData() {
        // Sends the current type and title pair; results come back through the RankListView
        // callbacks.
        presenter.getDefaultData(rankingType, selectedTitle);
    }

    @Override
    public String getScreenUrl() {
        // The same key is used for page view tracking and the track properties below.
        return "discover_ranking";
    }

    @Override
    public JSONObject getTrackProperties() {
        return EventTracker.getPageProperties("discover_ranking");
    }
}
