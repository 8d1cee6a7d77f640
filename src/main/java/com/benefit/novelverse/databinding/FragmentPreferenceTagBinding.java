/*
 * Binds the fragment_preference_tag layout to a close button and a PreferenceSettingView under a
 * LinearLayout root. inflate builds the tree, bind casts it, and the constructor finds both views
 * once.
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

/** View binding for layout fragment_preference_tag.xml, written by hand as the view-binding generator would write it. */
public final class FragmentPreferenceTagBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnClose;

    /**
     * Typed as PreferenceSettingView, so the view with id preference_setting_view must be of that
     * class; this binding only stores the reference.
     */
    @NonNull
    public final PreferenceSettingView preferenceSettingView;

    private FragmentPreferenceTagBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btn_close);
        preferenceSettingView = rootView.findViewById(R.id.preference_setting_view);
    }

    /**
     * Returns the root given to bind; both child fields lie beneath it.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPreferenceTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPreferenceTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off keeps the return value the layout's own root, which bind then
        // casts.
        View root = inflater.inflate(R.layout.fragment_preference_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreferenceTagBinding bind(@NonNull View rootView) {
        return new FragmentPreferenceTagBinding((LinearLayout) rootView);
    }
}
