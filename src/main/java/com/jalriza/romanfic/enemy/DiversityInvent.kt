/*
 * Lets the user request or cancel account deletion behind a terms checkbox. readIntentExtras asks
 * the presenter for the current state, and showState stores the returned status and relabels the
 * action button. Once the checkbox is selected, a tap on that button goes through
 * performAccountAction, which picks the presenter call from the stored status. showStateWithCode
 * handles the outcome: success reveals the confirmation panel and posts AccountStateChangedEvent,
 * and failure shows a toast chosen by the reason code.
 */
package com.jalriza.romanfic.enemy

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.util.EventBusUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityDelAccountNoticeBinding
import com.jalriza.exitCarpenterUniversalActual.legal.AccountPresenter
import com.jalriza.romanfic.R
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.bean.app.StateBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.view.StateCallback
import util.DrawableFactory
import event.AccountStateChangedEvent
import log.Logger

class DiversityInvent : BaseActivity<ActivityDelAccountNoticeBinding, AccountPresenter>(), StateCallback {

    // 0：初始未删除 1：删除中 2：已删除
    private var accountState = 0

    override fun showData(any: Any) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_del_account_notice
    }

    override fun readIntentExtras() {
        // Logs the confirmation-time text with a deadline 30 days after the moment of this call.
        Logger.info(getString(R.string.del_account_confirm_time, getDeadlineText()))
        presenter.getAccountState(true)
    }

    override fun bindListeners() {
        binding.termsContainer.setOnClickListener(this::onTermsClick)
        binding.tvDelAccount.setOnClickListener(this::onDeleteClick)
        // The confirmation panel's button only closes the screen.
        binding.layoutConfirm.tvConfirm.setOnClickListener(this::onCancelClick)
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        baseBinding.titleBar.setTitle(getString(R.string.pp_notice))
    }

    override fun initViews() {
        super.initViews()
        binding.contentLayout.background =
            DrawableFactory.createRoundDrawable(this, 13, R.color.Cr_FFF3F5)
        // Gives the delete button its checked or unchecked look before any tap, from the
        // checkbox's current selection.
        refreshButtonStyles()
        binding.layoutConfirm.tvConfirm.background =
            DrawableFactory.createRoundDrawable(this, 11, R.color.pp_color_FF6979)
    }

    /**
     * 协议勾选 checkbox
     */
    @SensorsDataInstrumented
    private fun onTermsClick(view: View) {
        // Flips the selection first, so the icon and the delete button style below both follow the
        // new value.
        binding.ivTermsCheck.isSelected = !binding.ivTermsCheck.isSelected
        binding.ivTermsCheck.setImageResource(if (binding.ivTermsCheck.isSelected) R.drawable.ic_select_terms_pressed else R.drawable.ic_select_terms_normal)
        refreshButtonStyles()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 删除 / 取消删除按钮
     */
    @SensorsDataInstrumented
    private fun onDeleteClick(view: View) {
        // Without the checkbox selected, no presenter call is made and only a hint toast appears.
        if (!binding.ivTermsCheck.isSelected) {
            ToastUtils.showShort(getString(R.string.del_account_terms_read_hint))
        } else {
            performAccountAction()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onCancelClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 执行删除账号和取消删除账号的操作。
     */
    private fun performAccountAction() {
        // Status 0 sends delAccount(1) to request deletion, 1 sends delAccount(0) to cancel it,
        // and 2 only warns and closes; any other value does nothing.
        when (accountState) {
            0 -> presenter.delAccount(1)

            1 -> presenter.delAccount(0)

            2 -> {
                ToastUtils.showShort(getString(R.string.account_deleted_hint))
                finish()
            }
        }
    }

    /**
     * Deadline text is computed from the current time plus 30 units of TimeConstants.DAY, so 30
     * days from now. It is recomputed each call, not stored.
     */
    private fun getDeadlineText(): String = TimeUtils.getString(System.currentTimeMillis(), 30L, TimeConstants.DAY)

    /**
     * 刷新删除按钮的样式，根据协议勾选状态设置背景和文字颜色
     */
    private fun refreshButtonStyles() {
        binding.tvDelAccount.background = DrawableFactory.createRoundDrawable(this, 11, if (binding.ivTermsCheck.isSelected) R.color.pp_color_FF6979 else R.color.Cr_78_percent10)
        binding.tvDelAccount.setTextColor(ContextCompat.getColor(this, if (binding.ivTermsCheck.isSelected) R.color.white else R.color.pp_color_333333))
    }

    override fun showState(stateBean: StateBean) {
        // This is the only place accountState is written, so until it runs the field stays 0 and a
        // confirmed tap requests deletion.
        accountState = stateBean.status
        // finish() does not return early, so the label below is still set: status 0 shows the
        // delete text and every other status shows the cancel text.
        if (accountState == 2) finish()
        binding.tvDelAccount.text = getString(if (accountState == 0) R.string.pp_del_account else R.string.pp_cancel_del_account)
    }

    override fun showStateWithCode(stateBean: StateBean, code: Int) {
        if (stateBean.isResult) {
            // The deadline is recomputed here, so it is 30 days from this result, not from when
            // the screen opened.
            binding.layoutConfirm.tvConfirmTime.text = getString(R.string.del_account_confirm_time, getDeadlineText())
            binding.layoutConfirm.root.setVisible(true)
            EventBusUtils.post(AccountStateChangedEvent())
        } else when (stateBean.reason) {
            0 -> {
                ToastUtils.showShort(getString(R.string.account_in_normal_state_hint))
                finish()
            }

            1 -> ToastUtils.showShort(getString(R.string.account_deleting_hint))

            2 -> ToastUtils.showShort(getString(R.string.account_deleted_hint))
        }
    }
}
