/*
 * Builds its reminder dialog from a single int argument. newInstance stores the value. initData
 * reads it, tints the icon, and picks the title, body and button text from it. The close icon only
 * dismisses. The confirm button runs its action and then always dismisses.
 */
package com.jalriza.romanfic.shucheng;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.baselibrary.base.fragment.BaseDialogFragment;
import com.baidu.baselibrary.request.EmptyPresenter;
import com.baidu.baselibrary.util.ScreenUtils;
import com.benefit.novelverse.databinding.FragmentRestoreTipBinding;
import com.jalriza.support.feedback.SendFeedbackActivity;
import com.jalriza.romanfic.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Reminder dialog with two modes taken from tipType. Mode 1 is a payment error that offers to
 * switch payment method, and every other value is a restore reminder that offers to send feedback.
 * The confirm button opens feedback itself only for 0; any other value hands the click to the host.
 */
public class RestoreTipFragment extends BaseDialogFragment<FragmentRestoreTipBinding, EmptyPresenter> {
    /**
     * The default of 0 matters when no arguments bundle exists. initData then leaves the layout's
     * own texts in place, and confirm still opens feedback.
     */
    private int tipType = 0;

    public static RestoreTipFragment newInstance(int tipType) {
        RestoreTipFragment fragment = new RestoreTipFragment();
        Bundle args = new Bundle();
        args.putInt("tipType", tipType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_restore_tip;
    }

    @Override
    protected int getDialogWidth() {
        return (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 70.0F));
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this::onCancelClick);
        binding.tvReport.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key also yields 0.
            tipType = bundle.getInt("tipType", 0);
            // The tint is applied in every mode, but the icon is shown only for type 1.
            binding.ivIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            binding.ivIcon.setVisibility(tipType == 1 ? View.VISIBLE : View.GONE);
            binding.tvTitle.setText(activity.getString(tipType == 1 ? R.string.pp_payment_error : R.string.pp_friendly_reminder));
            binding.tvContent.setText(activity.getString(tipType == 1 ?
                                                                  R.string.pp_payment_error_hint :
                                                                  R.string.pp_restore_reminder_content));
            binding.tvReport.setText(activity.getString(tipType == 1 ? R.string.pp_switch_payment : R.string.pp_report_immediately));
        }
    }

    @Override
    protected void loadData() {
    }

    @SensorsDataInstrumented
    private void onCancelClick(android.view.View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(android.view.View v) {
        if (tipType == 0) {
            // Feedback is opened directly from this dialog with the code 4.
            SendFeedbackActivity.startFeedback(activity, 4);
        } else {
            // The host must set viewClickListener for non-zero types. If it is null, the confirm
            // click only dismisses.
            if (viewClickListener != null) {
                viewClickListener.onViewClick(R.id.tv_report);
            }
        }
        // Dismissal comes after either branch, so the dialog never stays open once confirm is
        // tapped.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
