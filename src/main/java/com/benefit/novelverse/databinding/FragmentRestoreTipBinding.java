/*
 * Holds typed references to the close control, icon, title, content and report views of one
 * inflated LinearLayout tree. inflate creates the tree and hands the new root to bind. bind casts
 * it, and the constructor resolves every field once by id. A caller keeps the binding and uses
 * getRoot to place or show the tree.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout fragment_restore_tip.xml, written by hand as the view-binding generator would write it. */
public final class FragmentRestoreTipBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ivClose;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvReport;

    /**
     * Lookups happen here and nowhere else, so views added to the tree after binding are not
     * reflected in these fields.
     */
    private FragmentRestoreTipBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        ivIcon = rootView.findViewById(R.id.iv_icon);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvReport = rootView.findViewById(R.id.tv_report);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRestoreTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRestoreTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is done separately below, so the returned view is the inflated root itself.
        View root = inflater.inflate(R.layout.fragment_restore_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRestoreTipBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout.
        return new FragmentRestoreTipBinding((LinearLayout) rootView);
    }
}
