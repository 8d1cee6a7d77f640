/*
 * Holds the views of the common list layout, looked up once by id under its LinearLayout root.
 * inflate inflates the layout without attaching it, adds it to the parent by hand when asked, then
 * hands the root to bind. bind casts the root and builds the binding.
 */
package com.jess.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.StatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for layout common_list_layout.xml, written by hand as the view-binding generator would write it. */
public final class CommonListLayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StatusView emptyView;

    private CommonListLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The four views are found under the root; an id missing from the layout gives null here,
        // not an error at lookup.
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned View is the layout's own root and not the parent;
        // a given parent still supplies its layout params.
        View root = inflater.inflate(R.layout.common_list_layout, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonListLayoutBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout; any other view fails this cast with a
        // ClassCastException.
        return new CommonListLayoutBinding((LinearLayout) rootView);
    }
}
