/*
 * Holds the views of layout_title_container: a LinearLayout root with a TitleBar (id titleBar) and
 * a FrameLayout content_container. inflate creates the views and passes the root to bind, which
 * casts it; the constructor then resolves both children by id once.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.baidu.baselibrary.widget.TitleBar;
import com.jalriza.romanfic.R;

/** View binding for layout layout_title_container.xml, written by hand as the view-binding generator would write it. */
public final class LayoutTitleContainerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * The titleBar id here is the same one BaseActivity.getTitleBar looks up, so screens using
     * this layout get their back navigation wired by initTitleBar.
     */
    private LayoutTitleContainerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.titleBar);
        contentContainer = rootView.findViewById(R.id.content_container);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTitleContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTitleContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_title_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTitleContainerBinding bind(@NonNull View rootView) {
        return new LayoutTitleContainerBinding((LinearLayout) rootView);
    }
}
