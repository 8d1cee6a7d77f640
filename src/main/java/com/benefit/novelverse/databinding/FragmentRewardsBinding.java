/*
 * Binds a NestedScrollView root whose content is an included layout. That content is exposed as a
 * nested LayoutRewardsContentBinding rather than as individual views. inflate produces the scroll
 * view, bind casts it, and the constructor finds the included child and binds it in turn.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import com.jalriza.romanfic.R;

/** View binding for layout fragment_rewards.xml, written by hand as the view-binding generator would write it. */
public final class FragmentRewardsBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LayoutRewardsContentBinding layoutContent;

    private FragmentRewardsBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
        // The child with id layout_content is passed to LayoutRewardsContentBinding.bind, which
        // casts it to LinearLayout. The included layout's root must therefore be a LinearLayout,
        // or construction throws ClassCastException.
        layoutContent = LayoutRewardsContentBinding.bind(rootView.findViewById(R.id.layout_content));
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRewardsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardsBinding bind(@NonNull View rootView) {
        // The root must be a NestedScrollView; any other view fails this cast.
        return new FragmentRewardsBinding((NestedScrollView) rootView);
    }
}
