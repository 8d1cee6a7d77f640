/*
 * Binds the fragment_recharge_pending_retry layout to a close button, a tip text and a retry
 * button under a LinearLayout root, with inflate, bind and the private constructor run in that
 * order.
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

/** View binding for layout fragment_recharge_pending_retry.xml, written by hand as the view-binding generator would write it. */
public final class FragmentRechargePendingRetryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView btnRetry;

    /**
     * Each field is set once from findViewById; this class holds no state beyond these references
     * and adds no listeners.
     */
    private FragmentRechargePendingRetryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btn_close);
        tvTip = rootView.findViewById(R.id.tv_tip);
        btnRetry = rootView.findViewById(R.id.btn_retry);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRechargePendingRetryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the returned root has no LayoutParams until a
        // caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRechargePendingRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_recharge_pending_retry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast fails with ClassCastException if the root is not a LinearLayout.
     */
    @NonNull
    public static FragmentRechargePendingRetryBinding bind(@NonNull View rootView) {
        return new FragmentRechargePendingRetryBinding((LinearLayout) rootView);
    }
}
