/*
 * Binds the fragment_profile layout, whose root is a SmartRefreshLayout that also serves as the
 * refreshLayout field. The profile content is wrapped in a nested binding.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for layout fragment_profile.xml, written by hand as the view-binding generator would write it. */
public final class FragmentProfileBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LayoutProfileContentBinding layoutProfile;

    private FragmentProfileBinding(@NonNull SmartRefreshLayout rootView) {
        this.rootView = rootView;
        // No lookup: refreshLayout is the root itself, so it and getRoot() are the same object.
        refreshLayout = rootView;
        // The view with id layout_profile is passed to LayoutProfileContentBinding.bind, so the
        // profile views are reached through layoutProfile.
        layoutProfile = LayoutProfileContentBinding.bind(rootView.findViewById(R.id.layout_profile));
    }

    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // The root must be a SmartRefreshLayout or the cast throws ClassCastException.
        return new FragmentProfileBinding((SmartRefreshLayout) rootView);
    }
}
