/*
 * Holds the views of the more-settings screen, whose root is a LinearLayout: rows for
 * notifications (with a Switch), language, clearing the cache, about us, deleting the account,
 * plus their value texts and a login entry. inflate builds module_activity_more_setting and calls
 * bind, which casts the root; the private constructor then fills each field by one findViewById
 * under that root, in field order.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalriza.romanfic.R;

/** View binding for layout module_activity_more_setting.xml, written by hand as the view-binding generator would write it. */
public final class ModuleActivityMoreSettingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutNotification;

    @NonNull
    public final Switch switchPush;

    @NonNull
    public final LinearLayout layoutLanguage;

    @NonNull
    public final TextView tvLanguage;

    @NonNull
    public final LinearLayout layoutClearCache;

    @NonNull
    public final TextView tvCacheSize;

    @NonNull
    public final LinearLayout layoutAboutUs;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final LinearLayout layoutDelAccount;

    @NonNull
    public final TextView tvDelAccount;

    @NonNull
    public final TextView layoutLogin;

    /**
     * layoutLogin is bound as a TextView while the other layout fields are LinearLayouts, so code
     * using it must treat it as a TextView. Lookups run once here; views later swapped out of the
     * tree are not re-resolved.
     */
    private ModuleActivityMoreSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        layoutNotification = rootView.findViewById(R.id.layout_notification);
        switchPush = rootView.findViewById(R.id.switch_push);
        layoutLanguage = rootView.findViewById(R.id.layout_language);
        tvLanguage = rootView.findViewById(R.id.tv_language);
        layoutClearCache = rootView.findViewById(R.id.layout_clear_cache);
        tvCacheSize = rootView.findViewById(R.id.tv_cache_size);
        layoutAboutUs = rootView.findViewById(R.id.layout_about_us);
        tvVersion = rootView.findViewById(R.id.tv_version);
        layoutDelAccount = rootView.findViewById(R.id.layout_del_account);
        tvDelAccount = rootView.findViewById(R.id.tv_del_account);
        layoutLogin = rootView.findViewById(R.id.layout_login);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_activity_more_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleActivityMoreSettingBinding bind(@NonNull View rootView) {
        return new ModuleActivityMoreSettingBinding((LinearLayout) rootView);
    }
}
