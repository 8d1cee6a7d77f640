/*
 * Gives typed access to the root FrameLayout of the activity_login layout, which has no views
 * looked up by id. Both inflate overloads end in bind, so the root is cast in one place whichever
 * entry point is used.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout activity_login.xml, written by hand as the view-binding generator would write it. */
public final class ActivityLoginBinding {
    @NonNull
    private final FrameLayout rootView;


    private ActivityLoginBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;

    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. With attachToParent true it must be
        // non-null, or addView below throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        return new ActivityLoginBinding((FrameLayout) rootView);
    }
}
