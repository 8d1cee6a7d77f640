/*
 * Binds one top-up record row: the money amount as the title, the platform name, a coin line and
 * the creation time.
 */
package com.jalriza.user.wallet.record.topup;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.jalriza.romanfic.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.qianbao.TopUpBean;

/**
 * Description: wallet-充值记录
 */
public class TopUpRecordAdapter extends BaseQuickAdapter<TopUpBean, BaseViewHolder> {

    public TopUpRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void convert(BaseViewHolder helper, TopUpBean item) {
        // Views are looked up on every bind from the row layout passed to the constructor.
        TextView rechargeTitle = helper.getView(R.id.record_top_up_title);
        TextView rechargeContent = helper.getView(R.id.record_top_up_type);
        TextView rechargeDollarText = helper.getView(R.id.record_top_up_coins);
        TextView rechargeCreateTime = helper.getView(R.id.record_top_up_time);

        rechargeTitle.setText(item.getMoneyAmount());
        rechargeContent.setText(item.getRechargePlatformName());
        // Example: recharge 100 with give 20 shows 100, the coins label, "  + 20 " and the bonus
        // label. With give 0 it shows "100 " followed by the coins label only.
        if (item.getGiveAmount() > 0) {
            rechargeDollarText.setText(item.getRechargeAmount() + mContext.getString(R.string.coins) + "  + " +
                    item.getGiveAmount() + " " + mContext.getString(R.string.bonus));
        } else {
            rechargeDollarText.setText(item.getRechargeAmount() + " " +
                    mContext.getString(R.string.coins));
        }
        rechargeCreateTime.setText(item.getCreateTime());
    }
}
