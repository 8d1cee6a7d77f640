/*
 * Paged top-up history list. The base list fragment supplies the page number and loadData asks the
 * presenter for that page. showData replaces the rows on page 1 and appends them on later pages.
 */
package com.jalriza.user.wallet.record.topup;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.base.fragment.BaseListFragment;
import com.jalriza.exitCarpenterUniversalActual.legal.TopUpRecordPresenter;
import com.jalriza.romanfic.R;
import com.github.bean.qianbao.TopUpBean;

import java.util.List;

public class TopUpRecordFragment extends BaseListFragment<TopUpBean, TopUpRecordPresenter>  {
    private TopUpRecordAdapter adapter;


    @Override
    protected void initConfig() {
        super.initConfig();
        // Each page holds 20 records.
        setPageSize(20);
    }

    @Override
    public void showData(@NonNull List<? extends TopUpBean> newItems) {
        if (getPage() == 1) {
            // The cast is needed because setNewData takes a concrete list type. The adapter
            // reference is the one stored in createAdapter.
            adapter.setNewData((List<TopUpBean>) newItems);
        } else {
            adapter.addData(newItems);
        }
    }

    @Override
    public void loadData() {
        presenter.getTopUpData(getPage());
    }

    @Override
    public TopUpRecordAdapter createAdapter() {
        return adapter = new TopUpRecordAdapter(R.layout.module_view_holder_record_top_up);
    }



}
