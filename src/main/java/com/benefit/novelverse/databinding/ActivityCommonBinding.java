/*
 * Inflates activity_common and binds its title row: the root LinearLayout, the title container, a
 * back control and the title text, each found by id when the binding is made.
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

/** View binding for layout activity_common.xml, written by hand as the view-binding generator would write it. */
public final class ActivityCommonBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final TextView tvTitle;

    private ActivityCommonBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleLayout = rootView.findViewById(R.id.title_layout);
        // Typed TextView, so the view with id iv_back must be a TextView, else the implied cast
        // here throws ClassCastException.
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; the root is added below only when asked.
        View root = inflater.inflate(R.layout.activity_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonBinding bind(@NonNull View rootView) {
        // The cast throws for a root that isn't a LinearLayout.
        return new ActivityCommonBinding((LinearLayout) rootView);
    }
}
