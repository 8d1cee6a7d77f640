/*
 * Binds the fragment_book_store_ranking layout to three RecyclerView fields, a SmartRefreshLayout
 * and a StatusView under a LinearLayout root. Calls flow from inflate to bind to the private
 * constructor, which looks up all five children by id once and keeps them in final fields.
 */
package com.benefit.novelverse.databinding;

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

/** View binding for layout fragment_book_store_ranking.xml, written by hand as the view-binding generator would write it. */
public final class FragmentBookStoreRankingBinding {
    /**
     * The LinearLayout passed to bind; every child field is found beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvTopTab;

    @NonNull
    public final RecyclerView rvLeftTab;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvBookList;

    @NonNull
    public final StatusView statusView;

    private FragmentBookStoreRankingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        rvTopTab = rootView.findViewById(R.id.rv_top_tab);
        rvLeftTab = rootView.findViewById(R.id.rv_left_tab);
        // Typed as SmartRefreshLayout, so the view with this id must be that class or a subclass,
        // or the assignment throws ClassCastException.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        rvBookList = rootView.findViewById(R.id.rv_book_list);
        statusView = rootView.findViewById(R.id.status_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookStoreRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookStoreRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only so the inflater can build LayoutParams; the view is attached below,
        // not by the inflater.
        View root = inflater.inflate(R.layout.fragment_book_store_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBookStoreRankingBinding bind(@NonNull View rootView) {
        return new FragmentBookStoreRankingBinding((LinearLayout) rootView);
    }
}
