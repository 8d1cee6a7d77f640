/*
 * Binds the fragment_get_task_coin layout, whose FrameLayout root is also exposed as the public
 * field clRoot, alongside a coin count text and a close button.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout fragment_get_task_coin.xml, written by hand as the view-binding generator would write it. */
public final class FragmentGetTaskCoinBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout clRoot;

    @NonNull
    public final TextView tvCoinNum;

    @NonNull
    public final TextView btnClose;

    private FragmentGetTaskCoinBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // clRoot is not looked up; it is the root itself, so clRoot and getRoot() return the same
        // object and changes to one show on the other.
        clRoot = rootView;
        tvCoinNum = rootView.findViewById(R.id.tv_coin_num);
        btnClose = rootView.findViewById(R.id.btn_close);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGetTaskCoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGetTaskCoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment stays off here because inflating with true would return parent instead of the
        // layout root, and bind needs the root.
        View root = inflater.inflate(R.layout.fragment_get_task_coin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGetTaskCoinBinding bind(@NonNull View rootView) {
        // The cast also fixes clRoot's type, so the layout's root must be a FrameLayout.
        return new FragmentGetTaskCoinBinding((FrameLayout) rootView);
    }
}
