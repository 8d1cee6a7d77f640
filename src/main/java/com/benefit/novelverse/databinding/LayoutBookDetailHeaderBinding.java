/*
 * Binds the LinearLayout tree of the book detail header layout. It exposes two images for the
 * cover and its background, the book and author names, a write icon, and five rating or count text
 * views. Creation runs inflate, then bind, then the private constructor, which looks up all ten
 * views once and stores them in final fields. Callers then fill the views directly and use getRoot
 * to place the tree.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout layout_book_detail_header.xml, written by hand as the view-binding generator would write it. */
public final class LayoutBookDetailHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held separately from ivCover, so the background and the cover image can be set
     * independently.
     */
    @NonNull
    public final ImageView ivCoverBg;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvBookName;

    @NonNull
    public final ImageView ivWrite;

    @NonNull
    public final TextView tvAuthorName;

    @NonNull
    public final TextView tvRating;

    @NonNull
    public final TextView tvViewsCount;

    @NonNull
    public final TextView tvAddsCount;

    @NonNull
    public final TextView tvReadNum;

    @NonNull
    public final TextView tvShelfNum;

    /**
     * Ten independent lookups, each searching the subtree from the root; their order has no effect
     * on the results.
     */
    private LayoutBookDetailHeaderBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivCoverBg = rootView.findViewById(R.id.iv_cover_bg);
        ivCover = rootView.findViewById(R.id.iv_cover);
        tvBookName = rootView.findViewById(R.id.tv_book_name);
        ivWrite = rootView.findViewById(R.id.iv_write);
        tvAuthorName = rootView.findViewById(R.id.tv_author_name);
        tvRating = rootView.findViewById(R.id.tv_rating);
        tvViewsCount = rootView.findViewById(R.id.tv_views_count);
        tvAddsCount = rootView.findViewById(R.id.tv_adds_count);
        tvReadNum = rootView.findViewById(R.id.tv_read_num);
        tvShelfNum = rootView.findViewById(R.id.tv_shelf_num);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBookDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the inflated header as the value passed to bind.
        // The parent only shapes the header's layout params.
        View root = inflater.inflate(R.layout.layout_book_detail_header, parent, false);
        if (attachToParent) {
            // Requires a non-null parent, since this line runs only after inflation.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBookDetailHeaderBinding bind(@NonNull View rootView) {
        return new LayoutBookDetailHeaderBinding((LinearLayout) rootView);
    }
}
