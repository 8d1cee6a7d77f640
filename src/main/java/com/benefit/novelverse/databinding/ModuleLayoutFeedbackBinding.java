/*
 * Holds the views of the feedback list, whose root is a FrameLayout: a SmartRefreshLayout around a
 * RecyclerView, a write-feedback button, and an empty-state layout with its text. inflate creates
 * module_layout_feedback and passes the root to bind, which casts it; the private constructor
 * resolves every child by id once, so the same view instances serve the binding's whole life.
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
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** View binding for layout module_layout_feedback.xml, written by hand as the view-binding generator would write it. */
public final class ModuleLayoutFeedbackBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView writeFeedbackButton;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final TextView emptyText;

    /**
     * Lookups search the full tree, so recyclerView is found directly even when it sits inside
     * refreshLayout.
     */
    private ModuleLayoutFeedbackBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        writeFeedbackButton = rootView.findViewById(R.id.write_feedback_button);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText = rootView.findViewById(R.id.empty_text);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleLayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleLayoutFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_layout_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleLayoutFeedbackBinding bind(@NonNull View rootView) {
        return new ModuleLayoutFeedbackBinding((FrameLayout) rootView);
    }
}
