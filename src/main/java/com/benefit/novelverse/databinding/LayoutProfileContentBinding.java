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

/** View binding for layout layout_profile_content.xml, written by hand as the view-binding generator would write it. */
public final class LayoutProfileContentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout D;

    @NonNull
    public final ImageView m;

    @NonNull
    public final TextView w;

    @NonNull
    public final TextView x;

    @NonNull
    public final TextView y;

    @NonNull
    public final View f;

    @NonNull
    public final ImageView d;

    @NonNull
    public final TextView t;

    @NonNull
    public final TextView B;

    @NonNull
    public final TextView z;

    @NonNull
    public final TextView k;

    @NonNull
    public final TextView A;

    @NonNull
    public final TextView E;

    @NonNull
    public final TextView u;

    @NonNull
    public final TextView s;

    @NonNull
    public final TextView p;

    @NonNull
    public final TextView o;

    @NonNull
    public final View g;

    @NonNull
    public final TextView r;

    @NonNull
    public final TextView q;

    @NonNull
    public final TextView v;

    private LayoutProfileContentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        D = rootView.findViewById(R.id.layout_account);
        m = rootView.findViewById(R.id.iv_avatar);
        w = rootView.findViewById(R.id.tv_nickname);
        x = rootView.findViewById(R.id.tv_account_id);
        y = rootView.findViewById(R.id.tv_login_hint);
        f = rootView.findViewById(R.id.view_feedback_dot);
        d = rootView.findViewById(R.id.iv_wallet);
        t = rootView.findViewById(R.id.tv_wallet);
        B = rootView.findViewById(R.id.tv_coins);
        z = rootView.findViewById(R.id.tv_bonus);
        k = rootView.findViewById(R.id.tv_records_more);
        A = rootView.findViewById(R.id.tv_records);
        E = rootView.findViewById(R.id.tv_top_up);
        u = rootView.findViewById(R.id.tv_rewards);
        s = rootView.findViewById(R.id.tv_history);
        p = rootView.findViewById(R.id.tv_reading_preference);
        o = rootView.findViewById(R.id.tv_feedback);
        g = rootView.findViewById(R.id.view_rewards_dot);
        r = rootView.findViewById(R.id.tv_help);
        q = rootView.findViewById(R.id.tv_rate);
        v = rootView.findViewById(R.id.tv_settings);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutProfileContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutProfileContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_profile_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProfileContentBinding bind(@NonNull View rootView) {
        return new LayoutProfileContentBinding((LinearLayout) rootView);
    }
}
