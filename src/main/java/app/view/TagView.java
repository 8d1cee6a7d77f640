/*
 * Data view for preference tags that adds a callback for when a refresh finishes and a way to show
 * a StateBean.
 */
package app.view;

import com.baidu.baselibrary.base.BaseDataView;
import com.github.bean.app.StateBean;
import com.github.bean.model.PreferenceTagBean;

public interface TagView extends BaseDataView<PreferenceTagBean> {

    void onRefreshComplete();

    void showState(StateBean stateBean);
}
