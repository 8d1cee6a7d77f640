package app.view;

import com.baidu.baselibrary.base.BaseLoadView;
import com.github.bean.operation.RankListBean;

/**
 * Load view that is handed the rank list to display; the presenter's showData and hideLoading
 * reach onRankingsRefreshed and onRefreshComplete.
 */
public interface RankListView extends BaseLoadView<RankListBean> {

    void showRankList(RankListBean rankListBean);

    void onRefreshComplete();

    void onRankingsRefreshed(RankListBean data);

    @Override
    default void hideLoading() {
        onRefreshComplete();
    }

    @Override
    default void showData(RankListBean data) {
        onRankingsRefreshed(data);
    }
}
