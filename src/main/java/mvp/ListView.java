package mvp;

import com.meta.bean.model.api.APIError;

import java.util.List;

/** The view of a paged list (ui.BaseListFragment): the items so far, or null and the error. */
public interface ListView extends BaseView {
    /**
     * Either the items with a null error, or null items with the error.
     */
    void onDataLoaded(List<?> items, boolean refresh, APIError error);
}
