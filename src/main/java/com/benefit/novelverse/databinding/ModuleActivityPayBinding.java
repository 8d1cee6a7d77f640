/*
 * Holds the views of the pay screen, rooted in a NestedScrollView: a pending-order view, the total
 * coins text, the amount list, the pay-method title and picker, the pay button, and the agreement
 * and contact texts. inflate builds module_activity_pay and passes the root to bind, which casts
 * it for the private constructor; the constructor resolves each child by id once.
 */
package com.benefit.novelverse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalriza.romanfic.R;
import com.meta.ui.widget.PayMethodView;
import com.meta.ui.widget.PendingOrderView;

/** View binding for layout module_activity_pay.xml, written by hand as the view-binding generator would write it. */
public final class ModuleActivityPayBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final PendingOrderView pendingOrderView;

    @NonNull
    public final TextView tvTotalCoins;

    @NonNull
    public final RecyclerView rvAmount;

    @NonNull
    public final TextView payMethodTitle;

    @NonNull
    public final PayMethodView payMethodView;

    @NonNull
    public final TextView btnPay;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvContact;

    /**
     * rvAmount is looked up by id pay_amount_recyclerview, not rv_amount, so renaming that id in
     * the layout means changing this line too. Custom views such as PayMethodView are returned
     * already typed by findViewById's generic result.
     */
    private ModuleActivityPayBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
        pendingOrderView = rootView.findViewById(R.id.pending_order_view);
        tvTotalCoins = rootView.findViewById(R.id.tv_total_coins);
        rvAmount = rootView.findViewById(R.id.pay_amount_recyclerview);
        payMethodTitle = rootView.findViewById(R.id.pay_method_title);
        payMethodView = rootView.findViewById(R.id.pay_method_view);
        btnPay = rootView.findViewById(R.id.btn_pay);
        tvAgreement = rootView.findViewById(R.id.tv_agreement);
        tvContact = rootView.findViewById(R.id.tv_contact);
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.module_activity_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleActivityPayBinding bind(@NonNull View rootView) {
        return new ModuleActivityPayBinding((NestedScrollView) rootView);
    }
}
