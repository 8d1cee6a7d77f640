/*
 * Fills one recharge option card from a ZhifuBean: coin amount, optional bonus, price, discount
 * tag with an optional hot icon, and a selection mask. bind stores the product and listener in
 * fields. The click handler, registered once in the constructor, reads those fields at click time,
 * so a click reports whatever product was bound last. Every branch in bind sets the view state
 * both ways, which keeps a recycled holder from showing values from an earlier item.
 */
package com.jalriza.romanfic.js;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriza.romanfic.R;
import com.github.bean.zhifu.ZhifuBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PayAmountViewHolder extends RecyclerView.ViewHolder {
    private final TextView tagView;
    private final TextView priceView;
    private final TextView amountView;
    private final TextView amountGiveView;
    private final ViewGroup maskView;
    /**
     * Replaced on every bind; until the first bind it is null and clicks report nothing.
     */
    private ZhifuBean item;
    private OnAmountSelectListener listener;

    public interface OnAmountSelectListener {
        void onAmountSelected(ZhifuBean zhifuBean);
    }

    public PayAmountViewHolder(@NonNull View itemView) {
        super(itemView);
        tagView = itemView.findViewById(R.id.pay_amount_single_left_tag);
        amountView = itemView.findViewById(R.id.pay_amount_single_left_amount);
        amountGiveView = itemView.findViewById(R.id.pay_amount_single_left_amount1);
        priceView = itemView.findViewById(R.id.pay_amount_single_left_amount2);
        maskView = itemView.findViewById(R.id.pay_amount_single_left_mask);
        // Registered once; binding a new product changes what is reported without re-registering.
        itemView.setOnClickListener(this::onItemClick);
    }

    @SensorsDataInstrumented
    private void onItemClick(View v) {
        if (listener != null) {
            listener.onAmountSelected(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("SetTextI18n")
    public void bind(ZhifuBean product, OnAmountSelectListener listener) {
        this.item = product;
        this.listener = listener;
        // For rechargeFace 500 and a coins string "Coins", this shows "500 COINS"; the uppercasing
        // uses the default locale.
        amountView.setText(product.rechargeFace + " " + amountView.getContext().getString(R.string.coins).toUpperCase());
        // A zero or negative bonus clears the text and hides the view.
        if (item.rechargeGive <= 0) {
            amountGiveView.setText("");
            amountGiveView.setVisibility(View.GONE);
        } else {
            amountGiveView.setVisibility(View.VISIBLE);
            amountGiveView.setText("+" + product.rechargeGive + " " + amountGiveView.getContext().getString(R.string.bonus).toUpperCase());
        }
        // A non-empty productPrice wins; otherwise the fallback is "US$" plus rechargeMoney,
        // giving "US$4.99" for a value of 4.99.
        if (!TextUtils.isEmpty(product.productPrice)) {
            priceView.setText(product.productPrice);
        } else {
            priceView.setText("US$" + product.rechargeMoney);
        }
        if (item.favourablePercent > 0) {
            tagView.setVisibility(View.VISIBLE);
            // The cast truncates, so a favourablePercent of 12.5 shows " +12%".
            tagView.setText(" +" + (int) item.favourablePercent + "%");
            Drawable hotIcon = ContextCompat.getDrawable(tagView.getContext(), R.drawable.ic_hot_white);
            // Passing null when the product is not hot clears an icon left over from an earlier
            // bind.
            tagView.setCompoundDrawablesWithIntrinsicBounds(!item.is_hot ? null : hotIcon, null, null, null);
        } else {
            tagView.setVisibility(View.GONE);
        }
        if (product.checked) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }
}
