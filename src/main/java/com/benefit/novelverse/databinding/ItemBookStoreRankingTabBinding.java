/*
 * Binds a FrameLayout tab item and exposes its single tab-name text view. inflate creates the tree
 * and forwards it to bind, which casts the root; the constructor then resolves the text view once.
 * getRoot returns the FrameLayout for the caller to place in its own view hierarchy.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout item_book_store_ranking_tab.xml, written by hand as the view-binding generator would write it. */
public final class ItemBookStoreRankingTabBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvTabName;

    private ItemBookStoreRankingTabBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The lookup searches the root's whole subtree and keeps the first view with this id.
        tvTabName = rootView.findViewById(R.id.tv_tab_name);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookStoreRankingTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookStoreRankingTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_book_store_ranking_tab, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookStoreRankingTabBinding bind(@NonNull View rootView) {
        return new ItemBookStoreRankingTabBinding((FrameLayout) rootView);
    }
}
