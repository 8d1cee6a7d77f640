/*
 * Shows the bonus grants of the wallet as a paged list of 20: loadData asks the presenter for the
 * current page of every bonus type, and showData replaces the list on the first page and appends
 * on later ones. The nested adapter draws each grant on the top-up record row layout.
 */
package com.benefit.ui.wallet.record.bonus;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.base.fragment.BaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.qianbao.BonusBean;
import com.jalriza.exitCarpenterUniversalActual.legal.BonusRecordPresenter;
import com.jalriza.romanfic.R;

import java.util.List;

/** Wallet record type 2: the bonus grants, newest first, 20 a page. */
public class BonusRecordFragment extends BaseListFragment<BonusBean, BonusRecordPresenter> {
    /** The bonus_type asked for: every grant, used or expired ones too. */
    private static final int TYPE_ALL = 0;
    private Adapter adapter;

    @Override
    protected void initConfig() {
        super.initConfig();
        setPageSize(20);
    }

    @Override
    public void loadData() {
        presenter.getBonusData(getPage(), TYPE_ALL);
    }

    @Override
    public void showData(@NonNull List<? extends BonusBean> newItems) {
        // Page 1 replaces the adapter's list, so a refresh drops the old rows; any later page is
        // appended after them.
        if (getPage() == 1) {
            adapter.setNewData((List<BonusBean>) newItems);
        } else {
            adapter.addData(newItems);
        }
    }

    @Override
    public Adapter createAdapter() {
        // Keeps the created adapter in the field that showData writes to, so showData only works
        // after this has run.
        return adapter = new Adapter();
    }

    static class Adapter extends BaseQuickAdapter<BonusBean, BaseViewHolder> {
        Adapter() {
            super(R.layout.module_view_holder_record_top_up);
        }

        @Override
        protected void convert(BaseViewHolder helper, BonusBean item) {
            helper.setText(R.id.record_top_up_title, item.source);
            // The amount is shown as a gain, e.g. amount 50 gives "+50 " followed by the localized
            // bonus string.
            helper.setText(R.id.record_top_up_coins, "+" + item.amount + " " + mContext.getString(R.string.bonus));
            helper.setText(R.id.record_top_up_time, item.createTime);
        }
    }
}
