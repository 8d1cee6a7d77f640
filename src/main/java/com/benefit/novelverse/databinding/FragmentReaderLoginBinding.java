/*
 * Binds the fragment_reader_login layout to a close control, an anchor view, two login buttons and
 * an email login button. All are found once by id in the constructor that bind runs.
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

/** View binding for layout fragment_reader_login.xml, written by hand as the view-binding generator would write it. */
public final class FragmentReaderLoginBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ivClose;

    /**
     * viewAnchor is kept as a plain View, so any view class works for id view_anchor.
     */
    @NonNull
    public final View viewAnchor;

    @NonNull
    public final TextView btnLoginType6;

    @NonNull
    public final TextView btnLoginType5;

    @NonNull
    public final TextView btnEmailLogin;

    /**
     * Every lookup starts at rootView and searches its descendants; none of the five depends on
     * another having run.
     */
    private FragmentReaderLoginBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivClose = rootView.findViewById(R.id.iv_close);
        viewAnchor = rootView.findViewById(R.id.view_anchor);
        btnLoginType6 = rootView.findViewById(R.id.btn_login_type6);
        btnLoginType5 = rootView.findViewById(R.id.btn_login_type5);
        btnEmailLogin = rootView.findViewById(R.id.btn_email_login);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReaderLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReaderLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the lines below, so this call always returns the layout root for
        // bind.
        View root = inflater.inflate(R.layout.fragment_reader_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReaderLoginBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException unless the root is a LinearLayout.
        return new FragmentReaderLoginBinding((LinearLayout) rootView);
    }
}
