/*
 * Binds a popup dialog with an image and a close control on a FrameLayout root. Both views are
 * found once when the binding is built. The one-argument inflate passes no parent, so the root
 * gets no parent-specific layout parameters unless a parent is given.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout dialog_activity_popup.xml, written by hand as the view-binding generator would write it. */
public final class DialogActivityPopupBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivActivity;

    @NonNull
    public final TextView tvClose;

    private DialogActivityPopupBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // tv_close is typed TextView, so a close control declared as an ImageView in the layout
        // would throw ClassCastException here.
        ivActivity = rootView.findViewById(R.id.iv_activity);
        tvClose = rootView.findViewById(R.id.tv_close);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogActivityPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_activity_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogActivityPopupBinding bind(@NonNull View rootView) {
        // The root must be a FrameLayout; any other type throws ClassCastException.
        return new DialogActivityPopupBinding((FrameLayout) rootView);
    }
}
