/*
 * Binds a LinearLayout holding two text views, exposed as tvConfirmTime and tvConfirm. The tree
 * comes either from inflate or from an existing view passed to bind. The constructor resolves both
 * children once.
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

/** View binding for layout layout_del_account_confirm.xml, written by hand as the view-binding generator would write it. */
public final class LayoutDelAccountConfirmBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvConfirmTime;

    @NonNull
    public final TextView tvConfirm;

    private LayoutDelAccountConfirmBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvConfirmTime = rootView.findViewById(R.id.tv_confirm_time);
        // Both fields are typed as TextView, so the confirm control is handled through TextView
        // and View methods, such as text updates and click listeners.
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDelAccountConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDelAccountConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated root as the result. When attachToParent is set,
        // the code adds the root to parent itself below.
        View root = inflater.inflate(R.layout.layout_del_account_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDelAccountConfirmBinding bind(@NonNull View rootView) {
        // The cast requires a LinearLayout root.
        return new LayoutDelAccountConfirmBinding((LinearLayout) rootView);
    }
}
