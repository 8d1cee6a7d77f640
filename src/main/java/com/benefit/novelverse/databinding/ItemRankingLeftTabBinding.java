/*
 * Binds a LinearLayout tab item with an indicator view and a tab-name text. inflate leads to bind
 * and then to the constructor, which resolves the children once. The layoutTab field is the root
 * itself rather than a child found by lookup.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout item_ranking_left_tab.xml, written by hand as the view-binding generator would write it. */
public final class ItemRankingLeftTabBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so only base View methods apply to it without a cast.
     */
    @NonNull
    public final View indicator;

    @NonNull
    public final LinearLayout layoutTab;

    @NonNull
    public final TextView tvTabName;

    private ItemRankingLeftTabBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        indicator = rootView.findViewById(R.id.indicator);
        // layoutTab and getRoot return the same object, so changes made through one are seen
        // through the other.
        layoutTab = rootView;
        tvTabName = rootView.findViewById(R.id.tv_tab_name);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRankingLeftTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRankingLeftTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params; the root is attached by addView below.
        View root = inflater.inflate(R.layout.item_ranking_left_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRankingLeftTabBinding bind(@NonNull View rootView) {
        return new ItemRankingLeftTabBinding((LinearLayout) rootView);
    }
}
