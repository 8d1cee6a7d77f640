/*
 * Lists the titles of AutoBuyBean items on the record row layout, paged by the base list fragment.
 * loadData asks ZhidongPayPresenter for the current page. showData replaces the list for page 1
 * and appends to it for later pages.
 */
package com.jalriza.romanfic.qianbao;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.base.fragment.BaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.bean.qianbao.AutoBuyBean;
import com.jalriza.romanfic.R;

import java.util.List;

/** Wallet record type 4: the books on auto purchase, 20 a page. */
public class ZhidongPayFragment extends BaseListFragment<AutoBuyBean, ZhidongPayPresenter> {
    private Adapter adapter;

    @Override
    protected void initConfig() {
        super.initConfig();
        // Matches the 20-item stride of the presenter's offset.
        setPageSize(20);
    }

    @Override
    public void loadData() {
        presenter.getAutoBuyBooks(getPage());
    }

    @Override
    public void showData(@NonNull List<? extends AutoBuyBean> newItems) {
        if (getPage() == 1) {
            adapter.setNewData((List<AutoBuyBean>) newItems);
        } else {
            adapter.addData(newItems);
        }
    }

    @Override
    public Adapter createAdapter() {
        // The field is set only here, so showData depends on createAdapter having run first.
        return adapter = new Adapter();
    }

    static class Adapter extends BaseQuickAdapter<AutoBuyBean, BaseViewHolder> {
        Adapter() {
            super(R.layout.module_view_holder_record_top_up);
        }

        @Override
        protected void convert(BaseViewHolder helper, AutoBuyBean item) {
            helper.setText(R.id.record_top_up_title, item.title);
        }
    }
}
