/*
 * Binds the fragment_login layout to a close button, three login buttons and three text links. The
 * private constructor runs from bind, which inflate calls after building the tree, and finds each
 * view by id once.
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

/** View binding for layout fragment_login.xml, written by hand as the view-binding generator would write it. */
public final class FragmentLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnClose;

    /**
     * The three login buttons are declared in the order 6, 5, 7 and looked up by ids
     * btn_login_type6, btn_login_type5 and btn_login_type7; field names and ids match one to one.
     */
    @NonNull
    public final TextView btnLoginType6;

    @NonNull
    public final TextView btnLoginType5;

    @NonNull
    public final TextView btnLoginType7;

    @NonNull
    public final TextView tvTermsOfService;

    @NonNull
    public final TextView tvUserAgreement;

    @NonNull
    public final TextView tvPrivacyPolicy;

    /**
     * The lookups are independent of each other, so their order can change without effect.
     */
    private FragmentLoginBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        btnClose = rootView.findViewById(R.id.btn_close);
        btnLoginType6 = rootView.findViewById(R.id.btn_login_type6);
        btnLoginType5 = rootView.findViewById(R.id.btn_login_type5);
        btnLoginType7 = rootView.findViewById(R.id.btn_login_type7);
        tvTermsOfService = rootView.findViewById(R.id.tv_terms_of_service);
        tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the caller decides where the returned
        // root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        return new FragmentLoginBinding((LinearLayout) rootView);
    }
}
