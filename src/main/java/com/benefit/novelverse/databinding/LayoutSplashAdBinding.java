/*
 * Holds the views of the splash ad layout, whose root is a FrameLayout: the banner, a book card
 * (background, cover, title, description), the countdown area and the skip text. Either inflate
 * overload inflates layout_splash_ad and hands the root to bind. bind casts the root and runs the
 * private constructor, which looks up every child by id once, so the fields keep the same views
 * for the binding's life.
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
import com.jalriza.romanfic.R;

/** View binding for layout layout_splash_ad.xml, written by hand as the view-binding generator would write it. */
public final class LayoutSplashAdBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View viewBookBg;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final LinearLayout layoutBook;

    @NonNull
    public final ImageView ivBookCover;

    @NonNull
    public final TextView tvBookTitle;

    @NonNull
    public final TextView tvBookDes;

    @NonNull
    public final FrameLayout layoutCountdown;

    @NonNull
    public final TextView tvSkip;

    /**
     * Each findViewById searches the whole tree under the root, so views nested inside layout_book
     * are found directly rather than through layoutBook.
     */
    private LayoutSplashAdBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        viewBookBg = rootView.findViewById(R.id.view_book_bg);
        ivBanner = rootView.findViewById(R.id.iv_banner);
        layoutBook = rootView.findViewById(R.id.layout_book);
        ivBookCover = rootView.findViewById(R.id.iv_book_cover);
        tvBookTitle = rootView.findViewById(R.id.tv_book_title);
        tvBookDes = rootView.findViewById(R.id.tv_book_des);
        layoutCountdown = rootView.findViewById(R.id.layout_countdown);
        tvSkip = rootView.findViewById(R.id.tv_skip);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSplashAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_splash_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSplashAdBinding bind(@NonNull View rootView) {
        return new LayoutSplashAdBinding((FrameLayout) rootView);
    }
}
