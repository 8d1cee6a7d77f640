/*
 * Binds a LinearLayout item showing a cover, a marketing tag, a title, a category and a view
 * count, with one final field per view. A caller either inflates a new tree through inflate, which
 * ends in bind, or calls bind on an existing view. In both paths the private constructor performs
 * all five lookups once.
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
import com.meta.ui.widget.BookTypeView;

/** View binding for layout item_exit_read_recommend_book.xml, written by hand as the view-binding generator would write it. */
public final class ItemExitReadRecommendBookBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final BookTypeView marketingTagView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvCategory;

    @NonNull
    public final TextView tvViewNum;

    /**
     * Each lookup is independent of the others, so the order of these lines does not change the
     * results.
     */
    private ItemExitReadRecommendBookBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivCover = rootView.findViewById(R.id.iv_cover);
        marketingTagView = rootView.findViewById(R.id.marketing_tag_view);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvCategory = rootView.findViewById(R.id.tv_category);
        tvViewNum = rootView.findViewById(R.id.tv_view_num);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExitReadRecommendBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExitReadRecommendBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given and attachToRoot false, the inflater uses the parent only to create
        // the root's layout params. The explicit addView below is what attaches the root.
        View root = inflater.inflate(R.layout.item_exit_read_recommend_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExitReadRecommendBookBinding bind(@NonNull View rootView) {
        // Callers must pass the layout's root view; anything that is not a LinearLayout fails this
        // cast.
        return new ItemExitReadRecommendBookBinding((LinearLayout) rootView);
    }
}
