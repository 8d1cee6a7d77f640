/*
 * Binds a FrameLayout tab with one text view, exposed as tvTab. inflate creates the tree and
 * passes it to bind, which casts the root. The constructor then resolves the text view once.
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

/** View binding for layout layout_booklist_tab.xml, written by hand as the view-binding generator would write it. */
public final class LayoutBooklistTabBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvTab;

    private LayoutBooklistTabBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // Searches the root and all its descendants for the first view with this id.
        tvTab = rootView.findViewById(R.id.tv_tab);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBooklistTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so no layout params are generated from the root's layout attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBooklistTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_booklist_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBooklistTabBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException if rootView is not a FrameLayout.
        return new LayoutBooklistTabBinding((FrameLayout) rootView);
    }
}
