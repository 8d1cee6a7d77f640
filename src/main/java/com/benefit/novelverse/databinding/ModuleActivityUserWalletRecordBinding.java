/*
 * Wraps module_activity_user_wallet_record, exposing only its FrameLayout root and no child views.
 * inflate builds the layout and passes the root to bind, which casts it and stores it; callers add
 * or find children through getRoot.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout module_activity_user_wallet_record.xml, written by hand as the view-binding generator would write it. */
public final class ModuleActivityUserWalletRecordBinding {
    @NonNull
    private final FrameLayout rootView;


    /**
     * No child lookups happen here; only the root reference is kept.
     */
    private ModuleActivityUserWalletRecordBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;

    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleActivityUserWalletRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleActivityUserWalletRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_activity_user_wallet_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleActivityUserWalletRecordBinding bind(@NonNull View rootView) {
        return new ModuleActivityUserWalletRecordBinding((FrameLayout) rootView);
    }
}
