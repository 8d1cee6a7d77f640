/*
 * Binds a book recommendation dialog: a title, a ViewPager of books and a RecyclerView named for
 * dots, under a LinearLayout root. The three views are looked up once when the binding is built.
 * This binding sets no adapter on the pager or the list and does not connect them.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout dialog_recommend_book.xml, written by hand as the view-binding generator would write it. */
public final class DialogRecommendBookBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPager vpBooks;

    @NonNull
    public final RecyclerView rvDots;

    private DialogRecommendBookBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        // vpBooks is the ViewPager from androidx.viewpager, not ViewPager2, so the view in the
        // layout must be that class.
        vpBooks = rootView.findViewById(R.id.vp_books);
        rvDots = rootView.findViewById(R.id.rv_dots);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRecommendBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRecommendBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_recommend_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRecommendBookBinding bind(@NonNull View rootView) {
        // Cast to LinearLayout; a different root type throws ClassCastException.
        return new DialogRecommendBookBinding((LinearLayout) rootView);
    }
}
