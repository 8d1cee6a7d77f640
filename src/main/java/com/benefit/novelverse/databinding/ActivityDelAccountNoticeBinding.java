/*
 * Inflates activity_del_account_notice and binds the notice content, a terms row with its check
 * image, the delete-account text, and an included confirm layout that gets its own
 * LayoutDelAccountConfirmBinding. bind casts the root to FrameLayout.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout activity_del_account_notice.xml, written by hand as the view-binding generator would write it. */
public final class ActivityDelAccountNoticeBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout termsContainer;

    @NonNull
    public final ImageView ivTermsCheck;

    @NonNull
    public final TextView tvDelAccount;

    /**
     * A nested binding; the confirm layout's inner views are reached through it, not through
     * fields of this class.
     */
    @NonNull
    public final LayoutDelAccountConfirmBinding layoutConfirm;

    private ActivityDelAccountNoticeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        contentLayout = rootView.findViewById(R.id.content_layout);
        termsContainer = rootView.findViewById(R.id.terms_container);
        ivTermsCheck = rootView.findViewById(R.id.iv_terms_check);
        tvDelAccount = rootView.findViewById(R.id.tv_del_account);
        // The include's root is found by the id layout_confirm and handed to the nested bind,
        // which wires the views inside it.
        layoutConfirm = LayoutDelAccountConfirmBinding.bind(rootView.findViewById(R.id.layout_confirm));
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDelAccountNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDelAccountNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params; the root is added below only when asked.
        View root = inflater.inflate(R.layout.activity_del_account_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDelAccountNoticeBinding bind(@NonNull View rootView) {
        // The cast throws for a root that isn't a FrameLayout.
        return new ActivityDelAccountNoticeBinding((FrameLayout) rootView);
    }
}
