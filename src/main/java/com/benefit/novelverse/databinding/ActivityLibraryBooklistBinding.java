/*
 * Inflates activity_library_booklist and binds a tab row, two includes of the same tab layout
 * bound as includeHot and includeNew, and a FrameLayout container. bind casts the root to
 * LinearLayout.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout activity_library_booklist.xml, written by hand as the view-binding generator would write it. */
public final class ActivityLibraryBooklistBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llTab;

    @NonNull
    public final LayoutBooklistTabBinding includeHot;

    @NonNull
    public final LayoutBooklistTabBinding includeNew;

    @NonNull
    public final FrameLayout flContainer;

    private ActivityLibraryBooklistBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        llTab = rootView.findViewById(R.id.ll_tab);
        // Both includes use one layout, so each is found by its own include id; binding each from
        // its own root keeps their inner views apart even though they share ids.
        includeHot = LayoutBooklistTabBinding.bind(rootView.findViewById(R.id.include_hot));
        includeNew = LayoutBooklistTabBinding.bind(rootView.findViewById(R.id.include_new));
        flContainer = rootView.findViewById(R.id.fl_container);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLibraryBooklistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLibraryBooklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; the root is added below only when asked.
        View root = inflater.inflate(R.layout.activity_library_booklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLibraryBooklistBinding bind(@NonNull View rootView) {
        // The cast throws for a root that isn't a LinearLayout.
        return new ActivityLibraryBooklistBinding((LinearLayout) rootView);
    }
}
