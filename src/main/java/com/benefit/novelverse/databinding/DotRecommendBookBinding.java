/*
 * Binds a small dot layout: a FrameLayout root that wraps one View with id view_dot. The inner
 * view is found once in the constructor, and bind is the single place the root is cast.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout dot_recommend_book.xml, written by hand as the view-binding generator would write it. */
public final class DotRecommendBookBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View viewDot;

    private DotRecommendBookBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // viewDot is typed as plain View, so any view class under view_dot is accepted without a
        // cast failure.
        viewDot = rootView.findViewById(R.id.view_dot);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DotRecommendBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DotRecommendBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, the inflated root takes the layout parameters that parent would
        // generate. The root is added to the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.dot_recommend_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DotRecommendBookBinding bind(@NonNull View rootView) {
        return new DotRecommendBookBinding((FrameLayout) rootView);
    }
}
