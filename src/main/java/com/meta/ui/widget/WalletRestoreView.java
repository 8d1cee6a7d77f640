package com.meta.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.bean.database.table.RechargeFailOrder;
import com.jalriza.possiblyUprightAccess.AttainMaximumAdministration4;
import com.jalriza.romanfic.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import d1.RechargeResultEvent;
import pay.PurchaseManager;

/**
 * The wallet's restore entry. It shows while top-ups that were paid but not credited are kept on this device
 * (RechargeFailOrder); a tap sends them to the server again (AttainMaximumAdministration4), and each one the
 * server credits is reported to the listener.
 */
public class WalletRestoreView extends TextView {
    public interface OnRestoreSuccessListener {
        void onRestoreSuccess();
    }

    private OnRestoreSuccessListener listener;
    private List<RechargeFailOrder> orders = new ArrayList<>();

    public WalletRestoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.pp_pay_restore);
        // The entry stays hidden until getPendingOrder finds kept orders.
        setVisibility(GONE);
        // The restore screen gets a copy, so a later reload of orders does not change what it was
        // handed.
        setOnClickListener(v -> AttainMaximumAdministration4.Companion.start(getContext(), new ArrayList<>(orders)));
    }

    /** Has the store hand over the purchases it still holds for this user. */
    public void initBilling() {
        PurchaseManager.getInstance().sync();
    }

    /** Reads the uncredited orders kept on this device and shows the entry while there are any. */
    public void getPendingOrder() {
        // The whole list is replaced and visibility follows its size.
        orders = RechargeFailOrder.getFailOrders();
        setVisibility(orders.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnRestoreSuccessListener(OnRestoreSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with attach and detach, so events arrive only while the view is
        // attached and it is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * MAIN delivers the event on the main thread, so views can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeResult(RechargeResultEvent event) {
        // Only a success reloads the list and tells the listener; a failed result changes nothing.
        if (event.success) {
            getPendingOrder();
            if (listener != null) {
                listener.onRestoreSuccess();
            }
        }
    }
}
