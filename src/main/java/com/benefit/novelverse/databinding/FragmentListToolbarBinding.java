/*
 * Binds the fragment_list_toolbar layout to a toolbar action, a SmartRefreshLayout, a scroll view,
 * two lists and a status view. inflate builds the tree, bind casts the root to LinearLayout, and
 * the constructor fills each field once by id. The field types come from several libraries, so
 * each id must resolve to a view of the declared class.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.LoadMoreRecyclerView;
import com.meta.ui.widget.StatusView;
import com.meta.ui.widget.VerticalScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for layout fragment_list_toolbar.xml, written by hand as the view-binding generator would write it. */
public final class FragmentListToolbarBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView toolbarAction;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * scrollView is a VerticalScrollView and rvUpdate a LoadMoreRecyclerView; the implicit cast
     * from findViewById fails if the XML declares a different class for either id.
     */
    @NonNull
    public final VerticalScrollView scrollView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvUpdateBooks;

    @NonNull
    public final LoadMoreRecyclerView rvUpdate;

    @NonNull
    public final StatusView statusView;

    /**
     * Fields are filled in one pass and never reassigned, so holding this binding keeps the whole
     * view tree reachable.
     */
    private FragmentListToolbarBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbarAction = rootView.findViewById(R.id.toolbar_action);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        scrollView = rootView.findViewById(R.id.scroll_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tvUpdateBooks = rootView.findViewById(R.id.tv_update_books);
        rvUpdate = rootView.findViewById(R.id.rv_update);
        statusView = rootView.findViewById(R.id.status_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here is what lets this method return the layout root; with true the
        // inflater would return parent instead.
        View root = inflater.inflate(R.layout.fragment_list_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListToolbarBinding bind(@NonNull View rootView) {
        return new FragmentListToolbarBinding((LinearLayout) rootView);
    }
}
