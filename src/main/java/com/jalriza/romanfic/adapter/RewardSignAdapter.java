package com.jalriza.romanfic.adapter;

import android.content.Context;
import android.widget.TextView;

import com.baidu.baselibrary.base.RecyclerViewBaseAdapter;
import com.github.bean.operation.RewardSignBean.SignBean.SignListBean;
import com.jalriza.romanfic.R;

import java.util.List;

/** The check-in days: each cell shows its date and the coins that day's check-in gives; checked-in days are marked. */
public class RewardSignAdapter extends RecyclerViewBaseAdapter<SignListBean> {

    public RewardSignAdapter(Context context, List<SignListBean> data) {
        super(R.layout.screens_item_sign, context, data);
    }

    @Override
    public void convert(MyViewHolder holder, int position, SignListBean item) {
        ((TextView) holder.itemView.findViewById(R.id.screens_sign_prize)).setText("+" + item.signPrizeAmount);
        ((TextView) holder.itemView.findViewById(R.id.screens_sign_date)).setText(item.date);
        // Only signed == 1 counts as checked in. Both branches set a background, so a recycled
        // cell never keeps the previous day's mark.
        holder.itemView.setBackgroundResource(item.signed == 1 ? R.color.color_btn_got_coin_bg : R.color.Cr_F6);
    }
}
