/*
 * Binds a LinearLayout feedback item and exposes its avatar, nickname, marker, issue type,
 * content, time, container, answer count and divider as final fields. Creation flows from inflate
 * to bind to the private constructor, which resolves all nine views once. After that the binding
 * only hands out references and keeps no other state.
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

/** View binding for layout item_feedback.xml, written by hand as the view-binding generator would write it. */
public final class ItemFeedbackBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvNew;

    @NonNull
    public final TextView tvIssuesType;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCreateTime;

    /**
     * Typed as LinearLayout, so callers get layout-level API on it, such as managing its children.
     */
    @NonNull
    public final LinearLayout llNews;

    @NonNull
    public final TextView tvAnswerCount;

    /**
     * Typed as plain View, so only base View operations are available on it without a cast.
     */
    @NonNull
    public final View divider;

    private ItemFeedbackBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvNew = rootView.findViewById(R.id.tv_new);
        tvIssuesType = rootView.findViewById(R.id.tv_issues_type);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvCreateTime = rootView.findViewById(R.id.tv_create_time);
        llNews = rootView.findViewById(R.id.ll_news);
        tvAnswerCount = rootView.findViewById(R.id.tv_answer_count);
        divider = rootView.findViewById(R.id.divider);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is attached by hand after inflating with attachToRoot false, because otherwise
        // the inflater would return the parent and bind would cast it.
        View root = inflater.inflate(R.layout.item_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedbackBinding bind(@NonNull View rootView) {
        // The view passed in must be a LinearLayout, or this cast throws ClassCastException.
        return new ItemFeedbackBinding((LinearLayout) rootView);
    }
}
