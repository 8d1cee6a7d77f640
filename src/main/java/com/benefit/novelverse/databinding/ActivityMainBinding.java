/*
 * Binds the main screen: a fragment host and a content frame, a tab bar with four ToolBar tabs, a
 * FloatView, a continue-reading bar with title and close views, and an embedded last-read popup.
 * The constructor looks up every view once from the root FrameLayout. The popup gets its own
 * binding object by passing its root to LayoutLastReadPopupBinding.bind, so its inner views are
 * reached through lastReadPopup rather than through fields here.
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
import com.meta.ui.widget.FloatView;
import com.meta.ui.widget.ToolBar;

/** View binding for layout activity_main.xml, written by hand as the view-binding generator would write it. */
public final class ActivityMainBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout fragmentLayout;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final LinearLayout tabBar;

    @NonNull
    public final ToolBar mainTab0;

    @NonNull
    public final ToolBar mainTab1;

    @NonNull
    public final ToolBar mainTab2;

    @NonNull
    public final ToolBar mainTab3;

    @NonNull
    public final FloatView floatView;

    @NonNull
    public final LinearLayout continueBar;

    @NonNull
    public final TextView continueTitle;

    @NonNull
    public final TextView continueClose;

    /**
     * Nested binding for the view with id last_read_popup. It is built last in the constructor,
     * after the plain lookups.
     */
    @NonNull
    public final LayoutLastReadPopupBinding lastReadPopup;

    private ActivityMainBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        fragmentLayout = rootView.findViewById(R.id.fragment_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        tabBar = rootView.findViewById(R.id.tab_bar);
        // The four tabs are separate fields rather than an array, so code that walks the tabs must
        // name mainTab0 through mainTab3 itself.
        mainTab0 = rootView.findViewById(R.id.main_tab_0);
        mainTab1 = rootView.findViewById(R.id.main_tab_1);
        mainTab2 = rootView.findViewById(R.id.main_tab_2);
        mainTab3 = rootView.findViewById(R.id.main_tab_3);
        floatView = rootView.findViewById(R.id.float_view);
        continueBar = rootView.findViewById(R.id.continue_bar);
        continueTitle = rootView.findViewById(R.id.continue_title);
        continueClose = rootView.findViewById(R.id.continue_close);
        // Only the popup's root is looked up here; the nested bind resolves the views inside it.
        lastReadPopup = LayoutLastReadPopupBinding.bind(rootView.findViewById(R.id.last_read_popup));
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        return new ActivityMainBinding((FrameLayout) rootView);
    }
}
