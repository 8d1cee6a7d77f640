/*
 * Binds a LinearLayout profile content tree and exposes its views as final fields. These include
 * an account container with avatar, nickname, id and login hint, several wallet text views and
 * further text views, and two plain View fields. Creation flows from inflate to bind to the
 * private constructor, which looks each view up once. The binding holds only these references and
 * the root, so any state about what the views show lives with the caller.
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

/** View binding for layout layout_profile_content.xml, written by hand as the view-binding generator would write it. */
public final class LayoutProfileContentBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A container looked up by id and distinct from the root, so it can be shown, hidden or
     * clicked as one unit apart from the rest of the tree.
     */
    @NonNull
    public final LinearLayout layoutAccount;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvAccountId;

    @NonNull
    public final TextView tvLoginHint;

    /**
     * Typed as plain View, so only base View operations such as visibility changes are available
     * on it without a cast.
     */
    @NonNull
    public final View viewFeedbackDot;

    @NonNull
    public final ImageView ivWallet;

    @NonNull
    public final TextView tvWallet;

    @NonNull
    public final TextView tvCoins;

    @NonNull
    public final TextView tvBonus;

    @NonNull
    public final TextView tvRecordsMore;

    @NonNull
    public final TextView tvRecords;

    @NonNull
    public final TextView tvTopUp;

    @NonNull
    public final TextView tvRewards;

    @NonNull
    public final TextView tvHistory;

    @NonNull
    public final TextView tvReadingPreference;

    @NonNull
    public final TextView tvFeedback;

    /**
     * Like viewFeedbackDot, this is a plain View field, so only base View methods apply to it
     * without a cast.
     */
    @NonNull
    public final View viewRewardsDot;

    @NonNull
    public final TextView tvHelp;

    @NonNull
    public final TextView tvRate;

    @NonNull
    public final TextView tvSettings;

    /**
     * All lookups run once here, each searching the whole subtree from the root. Views nested
     * inside layoutAccount are therefore reached directly, not through that container.
     */
    private LayoutProfileContentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        layoutAccount = rootView.findViewById(R.id.layout_account);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvAccountId = rootView.findViewById(R.id.tv_account_id);
        tvLoginHint = rootView.findViewById(R.id.tv_login_hint);
        viewFeedbackDot = rootView.findViewById(R.id.view_feedback_dot);
        ivWallet = rootView.findViewById(R.id.iv_wallet);
        tvWallet = rootView.findViewById(R.id.tv_wallet);
        tvCoins = rootView.findViewById(R.id.tv_coins);
        tvBonus = rootView.findViewById(R.id.tv_bonus);
        tvRecordsMore = rootView.findViewById(R.id.tv_records_more);
        tvRecords = rootView.findViewById(R.id.tv_records);
        tvTopUp = rootView.findViewById(R.id.tv_top_up);
        tvRewards = rootView.findViewById(R.id.tv_rewards);
        tvHistory = rootView.findViewById(R.id.tv_history);
        tvReadingPreference = rootView.findViewById(R.id.tv_reading_preference);
        tvFeedback = rootView.findViewById(R.id.tv_feedback);
        viewRewardsDot = rootView.findViewById(R.id.view_rewards_dot);
        tvHelp = rootView.findViewById(R.id.tv_help);
        tvRate = rootView.findViewById(R.id.tv_rate);
        tvSettings = rootView.findViewById(R.id.tv_settings);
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
        // attachToRoot false returns the inflated root itself, which bind needs. The parent is
        // used only to create the root's layout params.
        View root = inflater.inflate(R.layout.layout_profile_content, parent, false);
        // With attachToParent true, a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProfileContentBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a LinearLayout.
        return new LayoutProfileContentBinding((LinearLayout) rootView);
    }
}
