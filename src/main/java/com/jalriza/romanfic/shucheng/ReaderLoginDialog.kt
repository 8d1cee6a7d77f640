/*
 * Bottom login dialog offering two LoginManager login types, an email login opened through the
 * router, and a close button, with each click reported to EventTracker. initData resets the login
 * strategies and registers for EventBus, and onDestroy unregisters. An EventMessage with code 1
 * and data true dismisses the dialog.
 */
package com.jalriza.romanfic.shucheng

import android.annotation.SuppressLint

import androidx.annotation.Keep

import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.EventBusUtils
import com.benefit.novelverse.databinding.FragmentReaderLoginBinding
import com.jalriza.romanfic.R
import com.jalriza.reliefCaptive.EventTracker

import event.EventMessage

import event.LoginEvent

import org.greenrobot.eventbus.ThreadMode

import app.account.LoginManager

import app.router.Router

import org.greenrobot.eventbus.Subscribe

class ReaderLoginDialog : BaseDialogFragment<FragmentReaderLoginBinding, EmptyPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_reader_login
    }

    override fun getDialogStyle(): Int {
        return R.style.bottomDialog
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        // Closing posts LoginEvent(false) so subscribers learn the login was declined; only this
        // click passes true as the last tracking argument.
        mBinding.ivClose.setOnClickListener {
            dismiss()
            EventBusUtils.post(LoginEvent(false))
            EventTracker.trackLoginDialogClick(mSource, false, true)
        }
        mBinding.btnLoginType6.setOnClickListener {
            LoginManager.getInstance().performLogin(6, null)
            EventTracker.trackLoginDialogClick(mSource, false, false)
        }
        mBinding.btnLoginType5.setOnClickListener {
            LoginManager.getInstance().performLogin(5, null)
            EventTracker.trackLoginDialogClick(mSource, false, false)
        }
        mBinding.btnEmailLogin.setOnClickListener {
            Router.openString(activity, "/app/emLogin/EmailLoginActivity")
            EventTracker.trackLoginDialogClick(mSource, false, false)
        }
    }

    override fun initView() {

    }

    private var anchorLocation = intArrayOf(0, 0)

    override fun initData() {
        mBinding.viewAnchor.getLocationInWindow(anchorLocation)
        LoginManager.getInstance().resetStrategies()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(busEvent: EventMessage<Boolean>?) {
        // Code-1 events must carry non-null data, since the !! throws on null.
        // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
        busEvent?.let {
            if (busEvent.code == 1) {
                if (busEvent.data!!) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
