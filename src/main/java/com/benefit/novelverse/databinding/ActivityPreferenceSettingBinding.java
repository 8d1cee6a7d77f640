/*
 * Binds the preference screen, which holds a skip control and a PreferenceSettingView for tags
 * under a LinearLayout root. The two views are looked up once in the constructor, and both inflate
 * overloads reach that constructor through bind's cast of the root.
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
import com.meta.ui.widget.PreferenceSettingView;

/** View binding for layout activity_preference_setting.xml, written by hand as the view-binding generator would write it. */
public final class ActivityPreferenceSettingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final PreferenceSettingView preferenceTagView;

    private ActivityPreferenceSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        tvSkip = rootView.findViewById(R.id.tv_skip);
        // The view with id preference_tag_view must be a PreferenceSettingView or a subclass,
        // because findViewById's inferred type makes this assignment cast it.
        preferenceTagView = rootView.findViewById(R.id.preference_tag_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPreferenceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreferenceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout's own root, which bind needs. Asking the
        // inflater to attach would return the parent instead.
        View root = inflater.inflate(R.layout.activity_preference_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreferenceSettingBinding bind(@NonNull View rootView) {
        return new ActivityPreferenceSettingBinding((LinearLayout) rootView);
    }
}
