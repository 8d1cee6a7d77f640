/*
 * Binds a LinearLayout holding a close image and a rules text view, and exposes both as final
 * fields. inflate creates the tree from the layout and routes it through bind. The private
 * constructor then resolves the two children once.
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

/** View binding for layout fragment_reward_rules.xml, written by hand as the view-binding generator would write it. */
public final class FragmentRewardRulesBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvRules;

    private FragmentRewardRulesBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Both lookups search the whole subtree from the root, so the views may be nested at any
        // depth.
        ivClose = rootView.findViewById(R.id.iv_close);
        tvRules = rootView.findViewById(R.id.tv_rules);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRewardRulesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached. No parent is available to create
        // layout params, so the root's layout attributes are not turned into them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewardRulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_reward_rules, parent, false);
        // Adding happens after inflation, so parent must be non-null whenever this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewardRulesBinding bind(@NonNull View rootView) {
        return new FragmentRewardRulesBinding((LinearLayout) rootView);
    }
}
