/*
 * Binds the LinearLayout tree of the rewards content. It exposes a title bar, three RecyclerViews
 * with heading text views and separator views, and a StatusView. It can be inflated on its own,
 * but FragmentRewardsBinding binds it by passing its included child to bind. That path works only
 * if this layout's root is a LinearLayout. The constructor resolves every field once.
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
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.StatusView;

/** View binding for layout layout_rewards_content.xml, written by hand as the view-binding generator would write it. */
public final class LayoutRewardsContentBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * ivBack and tvRules are also looked up from the root, so they are reachable directly even if
     * they sit inside this container.
     */
    @NonNull
    public final FrameLayout titleBar;

    @NonNull
    public final TextView ivBack;

    @NonNull
    public final TextView tvRules;

    /**
     * Typed as plain View, so only base View calls apply to it without a cast.
     */
    @NonNull
    public final View ivBg;

    @NonNull
    public final TextView tvDailyCheck;

    @NonNull
    public final LinearLayout llCheckLogin;

    /**
     * The binding sets no adapter or layout manager on this or the other two RecyclerViews.
     */
    @NonNull
    public final RecyclerView rvCheck;

    @NonNull
    public final View line1;

    @NonNull
    public final TextView tvNoviceTasks;

    @NonNull
    public final RecyclerView rvNoviceTask;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView tvDailyTasks;

    @NonNull
    public final RecyclerView rvDailyTask;

    @NonNull
    public final StatusView emptyView;

    /**
     * Each lookup searches the whole subtree, so views nested in titleBar or llCheckLogin are
     * found from the root.
     */
    private LayoutRewardsContentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvRules = rootView.findViewById(R.id.tv_rules);
        ivBg = rootView.findViewById(R.id.iv_bg);
        tvDailyCheck = rootView.findViewById(R.id.tv_daily_check);
        llCheckLogin = rootView.findViewById(R.id.ll_check_login);
        rvCheck = rootView.findViewById(R.id.rv_check);
        line1 = rootView.findViewById(R.id.line1);
        tvNoviceTasks = rootView.findViewById(R.id.tv_novice_tasks);
        rvNoviceTask = rootView.findViewById(R.id.rv_novice_task);
        line2 = rootView.findViewById(R.id.line2);
        tvDailyTasks = rootView.findViewById(R.id.tv_daily_tasks);
        rvDailyTask = rootView.findViewById(R.id.rv_daily_task);
        emptyView = rootView.findViewById(R.id.empty_view);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRewardsContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRewardsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_rewards_content, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which requires parent to be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRewardsContentBinding bind(@NonNull View rootView) {
        // FragmentRewardsBinding calls this with the view found by id layout_content. If that view
        // is not a LinearLayout, this cast throws ClassCastException.
        return new LayoutRewardsContentBinding((LinearLayout) rootView);
    }
}
