/*
 * Binds the reward screen, whose only named part is the root FrameLayout used as a fragment
 * container. No findViewById runs, because the container field and the root are the same object.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout activity_reward.xml, written by hand as the view-binding generator would write it. */
public final class ActivityRewardBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    private ActivityRewardBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // fragmentContainer is the root itself, so getRoot() and fragmentContainer return the same
        // FrameLayout and no id is consulted.
        fragmentContainer = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRewardBinding bind(@NonNull View rootView) {
        // The cast to FrameLayout is the only check made on the root view.
        return new ActivityRewardBinding((FrameLayout) rootView);
    }
}
