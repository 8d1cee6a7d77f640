/*
 * Binds a LinearLayout that contains a RecyclerView and a confirm text view. inflate creates the
 * tree and passes it to bind, and the constructor resolves both views once. The binding sets no
 * adapter or layout manager on recyclerView.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;

/** View binding for layout layout_preference_setting.xml, written by hand as the view-binding generator would write it. */
public final class LayoutPreferenceSettingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvConfirm;

    private LayoutPreferenceSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Only the RecyclerView itself is bound; its item views come from whatever adapter is set
        // on it and are not reachable through this class.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPreferenceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPreferenceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attachment, if requested, happens through
        // addView below.
        View root = inflater.inflate(R.layout.layout_preference_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPreferenceSettingBinding bind(@NonNull View rootView) {
        // Requires a LinearLayout root, or the cast throws ClassCastException.
        return new LayoutPreferenceSettingBinding((LinearLayout) rootView);
    }
}
