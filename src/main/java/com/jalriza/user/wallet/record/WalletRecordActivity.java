/*
 * Hosts one wallet record list, chosen by the integer record_type extra. It sets the page title
 * and places the matching fragment into the content container. startRecordActivity slides the
 * screen in from the left, and finish slides it out to the right.
 */
package com.jalriza.user.wallet.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.benefit.novelverse.databinding.ModuleActivityUserWalletRecordBinding;
import com.benefit.ui.wallet.record.bonus.BonusRecordFragment;
import com.benefit.ui.wallet.record.consumption.ConsumptionFragment;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.qianbao.ZhidongPayFragment;
import com.jalriza.user.wallet.record.topup.TopUpRecordFragment;
import com.tencent.common.util.FragmentUtils;

public class WalletRecordActivity extends BaseActivity<ModuleActivityUserWalletRecordBinding, EmptyPresenter> {

    /**
     * Takes an Activity rather than any Context because overridePendingTransition is called on it
     * right after starting.
     */
    public static void startRecordActivity(Activity context, int recordType) {
        Intent intent = new Intent(context, WalletRecordActivity.class);
        intent.putExtra("record_type", recordType);
        context.startActivity(intent);

        context.overridePendingTransition(R.anim.push_left_in, R.anim.anim_none);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_user_wallet_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Override
    protected void initData() {

        // A missing extra defaults to 1, the top-up list. Values other than 1 to 4 set no title
        // and add no fragment.
        int recordType = getIntent().getIntExtra("record_type", 1);
        if (recordType == 1) {
            setPageTitle(getString(R.string.top_up_record));
            // Every branch replaces into the same container, so only one record list is ever
            // shown.
            FragmentUtils.replaceFragment(getSupportFragmentManager(),
                    new TopUpRecordFragment(), R.id.record_content_layout, false);

        } else if (recordType == 2) {
            setPageTitle(getString(R.string.bonus_record));

            FragmentUtils.replaceFragment(getSupportFragmentManager(),
                    new BonusRecordFragment(), R.id.record_content_layout, false);

        } else if (recordType == 3) {
            setPageTitle(getString(R.string.consumption_record));
            FragmentUtils.replaceFragment(getSupportFragmentManager(),
                    new ConsumptionFragment(), R.id.record_content_layout, false);
        } else if (recordType == 4) {
            setPageTitle(getString(R.string.books_on_auto_purchase));
            FragmentUtils.replaceFragment(getSupportFragmentManager(),
                    new ZhidongPayFragment(), R.id.record_content_layout, false);

        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out);
    }

    @Override
    protected void initListener() {
    }

}
