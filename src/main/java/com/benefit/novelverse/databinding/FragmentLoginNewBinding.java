/*
 * Binds the fragment_login_new layout: a FrameLayout root holding a login panel, a close control,
 * three login buttons and a policy text. inflate creates the tree and bind wraps it, and the
 * constructor then resolves each field once by id.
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

/** View binding for layout fragment_login_new.xml, written by hand as the view-binding generator would write it. */
public final class FragmentLoginNewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by id and typed LinearLayout, so it is a descendant of the FrameLayout root, not the
     * root itself.
     */
    @NonNull
    public final LinearLayout clLoginPanel;

    @NonNull
    public final TextView ivClose;

    @NonNull
    public final TextView btnPrimaryLogin;

    @NonNull
    public final TextView btnSecondaryLogin;

    @NonNull
    public final TextView btnEmailLogin;

    @NonNull
    public final TextView tvPolicy;

    private FragmentLoginNewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        clLoginPanel = rootView.findViewById(R.id.cl_login_panel);
        ivClose = rootView.findViewById(R.id.iv_close);
        btnPrimaryLogin = rootView.findViewById(R.id.btn_primary_login);
        btnSecondaryLogin = rootView.findViewById(R.id.btn_secondary_login);
        btnEmailLogin = rootView.findViewById(R.id.btn_email_login);
        tvPolicy = rootView.findViewById(R.id.tv_policy);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent serves only to build the root's LayoutParams; attaching happens on the next
        // lines, and only when requested.
        View root = inflater.inflate(R.layout.fragment_login_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginNewBinding bind(@NonNull View rootView) {
        // Any view that is not a FrameLayout fails this cast with ClassCastException.
        return new FragmentLoginNewBinding((FrameLayout) rootView);
    }
}
