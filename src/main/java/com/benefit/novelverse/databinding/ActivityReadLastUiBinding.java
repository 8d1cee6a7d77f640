/*
 * Binds the end-of-book screen under a NestedScrollView root. It holds an end title and status, a
 * single cover, a recommendation list, and a book preview with a title, chapter title, chapter
 * text and a read-now control. All eight views are found in the constructor from the scroll view,
 * so they must sit inside its one child tree.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;

/** View binding for layout activity_read_last_ui.xml, written by hand as the view-binding generator would write it. */
public final class ActivityReadLastUiBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView tvEndTitle;

    @NonNull
    public final TextView tvEndStatus;

    @NonNull
    public final ImageView ivSingleCover;

    /**
     * The RecyclerView is only located here; this binding sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvRecommend;

    @NonNull
    public final TextView tvBookTitle;

    @NonNull
    public final TextView tvChapterTitle;

    @NonNull
    public final TextView tvChapterContent;

    @NonNull
    public final TextView tvReadNow;

    /**
     * Lookups search the whole subtree of the scroll view, so how deeply each view is nested in
     * the layout does not matter.
     */
    private ActivityReadLastUiBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
        tvEndTitle = rootView.findViewById(R.id.tv_end_title);
        tvEndStatus = rootView.findViewById(R.id.tv_end_status);
        ivSingleCover = rootView.findViewById(R.id.iv_single_cover);
        rvRecommend = rootView.findViewById(R.id.rv_recommend);
        tvBookTitle = rootView.findViewById(R.id.tv_book_title);
        tvChapterTitle = rootView.findViewById(R.id.tv_chapter_title);
        tvChapterContent = rootView.findViewById(R.id.tv_chapter_content);
        tvReadNow = rootView.findViewById(R.id.tv_read_now);
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReadLastUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReadLastUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_read_last_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReadLastUiBinding bind(@NonNull View rootView) {
        // A root of any type other than NestedScrollView throws ClassCastException.
        return new ActivityReadLastUiBinding((NestedScrollView) rootView);
    }
}
