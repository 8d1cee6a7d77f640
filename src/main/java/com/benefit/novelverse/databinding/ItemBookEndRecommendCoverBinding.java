/*
 * Binds a FrameLayout cover item made of an image view and a BookTypeView tag, both reached
 * through final fields. Callers get it from inflate, which hands the new root to bind, or by
 * calling bind on an existing view. The constructor resolves both children once.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.BookTypeView;

/** View binding for layout item_book_end_recommend_cover.xml, written by hand as the view-binding generator would write it. */
public final class ItemBookEndRecommendCoverBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final BookTypeView tagMarketing;

    private ItemBookEndRecommendCoverBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        ivCover = rootView.findViewById(R.id.iv_cover);
        // The tag view is looked up by id like the image, so its position inside the FrameLayout
        // does not affect the lookup.
        tagMarketing = rootView.findViewById(R.id.tag_marketing);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookEndRecommendCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookEndRecommendCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params suited to the
        // parent's type. The method still returns the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.item_book_end_recommend_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookEndRecommendCoverBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout makes this cast throw ClassCastException.
        return new ItemBookEndRecommendCoverBinding((FrameLayout) rootView);
    }
}
