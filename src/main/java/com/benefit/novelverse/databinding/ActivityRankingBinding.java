/*
 * Binds the ranking screen: a back control and a FrameLayout container under a LinearLayout root.
 * Both views are found once when the binding is built, from the root that bind casts to
 * LinearLayout.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout activity_ranking.xml, written by hand as the view-binding generator would write it. */
public final class ActivityRankingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final FrameLayout flContainer;

    private ActivityRankingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // iv_back is read as a TextView here, the same type ActivityLoginEmailBinding uses for its
        // own iv_back field.
        ivBack = rootView.findViewById(R.id.iv_back);
        flContainer = rootView.findViewById(R.id.fl_container);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRankingBinding bind(@NonNull View rootView) {
        // Binding an already inflated view skips inflation entirely. rootView must therefore come
        // from the activity_ranking layout, or the two lookups may return null.
        return new ActivityRankingBinding((LinearLayout) rootView);
    }
}
