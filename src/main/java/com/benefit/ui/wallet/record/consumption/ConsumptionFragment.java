/*
 * Shows the chapters bought with the wallet as a paged list of 20: loadData asks
 * ConsumptionPresenter for the current page, and showData replaces the list on the first page and
 * appends on later ones. The nested adapter draws each purchase on the top-up record row layout,
 * with the book title, chapter title, cost and time.
 */
package com.benefit.ui.wallet.record.consumption;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.base.fragment.BaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.qianbao.ConsumptionBean;
import com.jalriza.romanfic.R;

import java.util.List;

/** Wallet record type 3: the chapters bought, with the coins and bonus each cost, 20 a page. */
public class ConsumptionFragment extends BaseListFragment<ConsumptionBean, ConsumptionPresenter> {
    private Adapter adapter;

    @Override
    protected void initConfig() {
        super.initConfig();
        setPageSize(20);
    }

    @Override
    public void loadData() {
        presenter.getPurchaseRecord(getPage());
    }

    @Override
    public void showData(@NonNull List<? extends ConsumptionBean> newItems) {
        // A first page replaces everything, so reloading from page 1 clears old rows; later pages
        // are appended.
        if (getPage() == 1) {
            adapter.setNewData((List<ConsumptionBean>) newItems);
        } else {
            adapter.addData(newItems);
        }
    }

    @Override
    public Adapter createAdapter() {
        // showData writes through the field set here, so it depends on this having been called
        // first.
        return adapter = new Adapter();
    }

    static class Adapter extends BaseQuickAdapter<ConsumptionBean, BaseViewHolder> {
        Adapter() {
            super(R.layout.module_view_holder_record_top_up);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConsumptionBean item) {
            helper.setText(R.id.record_top_up_title, item.title);
            helper.setText(R.id.record_top_up_type, item.chapter_title);
            String cost = "-" + item.coins + " " + mContext.getString(R.string.coins);
            // Bonus is added only when above zero: coins 30 and bonus 5 give "-30 <coins>  -5
            // <bonus>", while bonus 0 shows only the coins part.
            if (item.bonus > 0) {
                cost += "  -" + item.bonus + " " + mContext.getString(R.string.bonus);
            }
            helper.setText(R.id.record_top_up_coins, cost);
            helper.setText(R.id.record_top_up_time, item.createTime);
        }
    }
}
