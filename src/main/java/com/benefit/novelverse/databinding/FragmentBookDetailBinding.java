/*
 * Maps the fragment_book_detail layout onto typed fields so callers reach its views without their
 * own lookups. Either inflate overload builds the view tree and hands its root to bind, which
 * casts it and runs the private constructor. That constructor fills every field once, including a
 * nested binding for the header. getRoot then returns the tree for display, and all fields keep
 * pointing into that one tree.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.StatusView;

/** View binding for layout fragment_book_detail.xml, written by hand as the view-binding generator would write it. */
public final class FragmentBookDetailBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final FrameLayout layoutBookInfo;

    /**
     * Holds a second binding rather than a view, so views inside the header are reached through
     * layoutHeader's own fields.
     */
    @NonNull
    public final LayoutBookDetailHeaderBinding layoutHeader;

    @NonNull
    public final RecyclerView rvTags;

    @NonNull
    public final TextView tvIntro;

    @NonNull
    public final TextView tvExpand;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final LinearLayout layoutCatalog;

    @NonNull
    public final TextView tvChapterCount;

    @NonNull
    public final View lineRecommend;

    @NonNull
    public final TextView tvMayLike;

    @NonNull
    public final RecyclerView rvRecommend;

    @NonNull
    public final TextView tvReport;

    @NonNull
    public final LinearLayout layoutTitleBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView btnMore;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final FrameLayout btnAddShelf;

    @NonNull
    public final ImageView ivAddShelf;

    @NonNull
    public final TextView btnRead;

    @NonNull
    public final StatusView emptyView;

    /**
     * Every findViewById call searches rootView and all its descendants, so an id can sit at any
     * depth; an id missing from the tree yields null. The lookups run only here, once per binding.
     */
    private FragmentBookDetailBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        scrollView = rootView.findViewById(R.id.scroll_view);
        layoutBookInfo = rootView.findViewById(R.id.layout_book_info);
        // The header view is found first and then passed to LayoutBookDetailHeaderBinding.bind, so
        // that binding is built from the header's subtree.
        layoutHeader = LayoutBookDetailHeaderBinding.bind(rootView.findViewById(R.id.layout_header));
        rvTags = rootView.findViewById(R.id.rv_tags);
        tvIntro = rootView.findViewById(R.id.tv_intro);
        tvExpand = rootView.findViewById(R.id.tv_expand);
        tvStatus = rootView.findViewById(R.id.tv_status);
        layoutCatalog = rootView.findViewById(R.id.layout_catalog);
        tvChapterCount = rootView.findViewById(R.id.tv_chapter_count);
        lineRecommend = rootView.findViewById(R.id.line_recommend);
        tvMayLike = rootView.findViewById(R.id.tv_may_like);
        rvRecommend = rootView.findViewById(R.id.rv_recommend);
        tvReport = rootView.findViewById(R.id.tv_report);
        layoutTitleBar = rootView.findViewById(R.id.layout_title_bar);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        btnMore = rootView.findViewById(R.id.btn_more);
        layoutBottom = rootView.findViewById(R.id.layout_bottom);
        btnAddShelf = rootView.findViewById(R.id.btn_add_shelf);
        ivAddShelf = rootView.findViewById(R.id.iv_add_shelf);
        btnRead = rootView.findViewById(R.id.btn_read);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBookDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always false here, even when attachToParent is true. Passing parent still
        // lets the inflater build the root's LayoutParams from its XML attributes.
        View root = inflater.inflate(R.layout.fragment_book_detail, parent, false);
        // The root is added by hand instead, once; attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only wraps an existing tree and inflates nothing; a root that is not a FrameLayout makes the
     * cast throw ClassCastException.
     */
    @NonNull
    public static FragmentBookDetailBinding bind(@NonNull View rootView) {
        return new FragmentBookDetailBinding((FrameLayout) rootView);
    }
}
