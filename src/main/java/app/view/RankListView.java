package app.view;

import com.baidu.baselibrary.base.BaseLoadView;
import com.github.bean.operation.RankListBean;

/**
 * Load view that is handed the rank list to display.
 */
public interface RankListView extends BaseLoadView<RankListBean> {

    void showRankList(RankListBean rankListBean);
}
