/*
 * Binds the fragment_merge_assets layout to three hint texts and a merge text under a LinearLayout
 * root. The fields are filled once by id in the private constructor that bind calls.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout fragment_merge_assets.xml, written by hand as the view-binding generator would write it. */
public final class FragmentMergeAssetsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAssetsHint;

    @NonNull
    public final TextView tvCoinHint;

    @NonNull
    public final TextView tvAccountHint;

    /**
     * tvMerge is a plain TextView; any click behaviour must be set by callers, since this class
     * attaches no listeners.
     */
    @NonNull
    public final TextView tvMerge;

    /**
     * findViewById searches rootView and its descendants; an id that is not present leaves that
     * field null.
     */
    private FragmentMergeAssetsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvAssetsHint = rootView.findViewById(R.id.tv_assets_hint);
        tvCoinHint = rootView.findViewById(R.id.tv_coin_hint);
        tvAccountHint = rootView.findViewById(R.id.tv_account_hint);
        tvMerge = rootView.findViewById(R.id.tv_merge);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMergeAssetsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMergeAssetsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_merge_assets, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then parent must be non-null or addView
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMergeAssetsBinding bind(@NonNull View rootView) {
        return new FragmentMergeAssetsBinding((LinearLayout) rootView);
    }
}
