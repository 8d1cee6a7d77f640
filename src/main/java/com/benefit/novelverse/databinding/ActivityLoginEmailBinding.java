/*
 * Holds the views of the email login screen: a back control, email and verification-code fields, a
 * get-code control, a hint under it and a login control. Each field is filled by one findViewById
 * on the root when the binding is built, so later changes to the view tree are not reflected. Both
 * inflate paths end in bind, which casts the root to LinearLayout.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout activity_login_email.xml, written by hand as the view-binding generator would write it. */
public final class ActivityLoginEmailBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final EditText etEmail;

    @NonNull
    public final EditText etVerify;

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvCodeSendHint;

    @NonNull
    public final TextView tvLogin;

    private ActivityLoginEmailBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // ivBack is declared a TextView, so the view with id iv_back must be a TextView or a
        // subclass. Otherwise the cast implied by findViewById's inferred type throws
        // ClassCastException on this assignment.
        ivBack = rootView.findViewById(R.id.iv_back);
        etEmail = rootView.findViewById(R.id.et_email);
        etVerify = rootView.findViewById(R.id.et_verify);
        tvGetCode = rootView.findViewById(R.id.tv_get_code);
        tvCodeSendHint = rootView.findViewById(R.id.tv_code_send_hint);
        tvLogin = rootView.findViewById(R.id.tv_login);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginEmailBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here, before any field is
        // looked up.
        return new ActivityLoginEmailBinding((LinearLayout) rootView);
    }
}
