/*
 * Holds the views of the user wallet screen, whose root is a LinearLayout: a restore view, the
 * wallet button, primary and secondary balance texts, the expiring-soon text, a bonus area with
 * its discount text, and buttons for recharge, bonus and consumption records and auto purchase.
 * inflate creates module_activity_user_wallet and passes the root to bind, which casts it; the
 * private constructor then resolves each field once by its id under the root.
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
import com.meta.ui.widget.WalletRestoreView;

/** View binding for layout module_activity_user_wallet.xml, written by hand as the view-binding generator would write it. */
public final class ModuleActivityUserWalletBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final WalletRestoreView restoreView;
    @NonNull
    public final LinearLayout myWalletButton;
    @NonNull
    public final TextView primaryBalanceText;
    @NonNull
    public final TextView secondaryBalanceText;
    @NonNull
    public final TextView expiringSoonText;
    @NonNull
    public final LinearLayout bonusLayout;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView rechargeRecordButton;
    @NonNull
    public final TextView bonusRecordButton;
    @NonNull
    public final TextView consumptionRecordButton;
    @NonNull
    public final TextView autoPurchaseButton;

    /**
     * Each field is fetched once from the root by its id, in declaration order; the field names
     * mirror the ids, so a renamed id in the layout must be renamed here as well.
     */
    private ModuleActivityUserWalletBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.restoreView = rootView.findViewById(R.id.restore_view);
        this.myWalletButton = rootView.findViewById(R.id.my_wallet_button);
        this.primaryBalanceText = rootView.findViewById(R.id.primary_balance_text);
        this.secondaryBalanceText = rootView.findViewById(R.id.secondary_balance_text);
        this.expiringSoonText = rootView.findViewById(R.id.expiring_soon_text);
        this.bonusLayout = rootView.findViewById(R.id.bonus_layout);
        this.discountText = rootView.findViewById(R.id.discount_text);
        this.rechargeRecordButton = rootView.findViewById(R.id.recharge_record_button);
        this.bonusRecordButton = rootView.findViewById(R.id.bonus_record_button);
        this.consumptionRecordButton = rootView.findViewById(R.id.consumption_record_button);
        this.autoPurchaseButton = rootView.findViewById(R.id.auto_purchase_button);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleActivityUserWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleActivityUserWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_activity_user_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleActivityUserWalletBinding bind(@NonNull View rootView) {
        return new ModuleActivityUserWalletBinding((LinearLayout) rootView);
    }
}
