/*
 * An email-and-code login screen. Text watchers copy the email and code fields into properties and
 * re-evaluate the login button after each edit. Tapping "get code" asks the presenter to send a
 * code, locks the button and starts a 60-second countdown on its label. A request error cancels
 * the countdown and unlocks the button at once. Login, from a tap or a MergeAssetsEvent, bundles
 * the typed email and code for LoginManager. An EventBus message with code 1 and data true closes
 * the screen.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityLoginEmailBinding
import com.jalriza.exitCarpenterUniversalActual.legal.EmailLoginPresenter
import com.jalriza.romanfic.R
import com.github.bean.app.StateBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import callback.ApiCallback

import event.MergeAssetsEvent

import event.EventMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import layout.LayoutOptions

import app.account.LoginManager

import util.DrawableFactory

import loginparam.LoginParams

/**
 * 邮箱登录页面
 */
@LayoutOptions(needPaddingTop = false)
class Statue : BaseActivity<ActivityLoginEmailBinding, EmailLoginPresenter>(), View.OnClickListener {

    /**
     * Kept in step with the edit fields by the watchers. These drive the button state and the code
     * request. submitLogin reads the fields directly instead.
     */
    private var email: String = ""
    private var verifyCode: String = ""

    /**
     * Holds at most one timer. It is cancelled before a restart, on a code-request error and in
     * onDestroy.
     */
    private var codeTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_login_email

    override fun isUseEventBus() = true


    /**
     * Both strings start empty, so the login button begins disabled.
     */
    override fun initData() {
        updateLoginButton()
    }
    override fun initListener() {

        mBinding.ivBack.setOnClickListener(this)
        
        mBinding.tvGetCode.setOnClickListener(this)
        
        mBinding.tvLogin.setOnClickListener(this)
        
        
        mBinding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                email = s?.toString() ?: ""
                updateLoginButton()
            }
        })
        mBinding.etVerify.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                verifyCode = s?.toString() ?: ""
                updateLoginButton()
            }
        })
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when {
            // The request goes out with whatever email is stored, even an empty one. The label is
            // set to 60 before the timer starts, so it does not sit on the old text until the
            // first tick.
            v === mBinding.tvGetCode -> {
                requestVerificationCode()
                mBinding.tvGetCode.isEnabled = false
                
                mBinding.tvGetCode.text = getString(R.string.pp_resend_code, 60)

                startCountdown()
            }
            v === mBinding.tvLogin -> {
                submitLogin()
            }
            v === mBinding.ivBack -> {
                finish()
            }
        }
        // Click tracking runs for every click, including views not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun isDarkFont() = true

    override fun initToolbar(savedInstanceState: Bundle?) {
        baseBinding.titleBar.setVisible(false)
    }

    /**
     * POSTING runs the handler on the thread that posted the event. The screen closes only for
     * code 1 with data true. Any other code, or false, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    @Keep
    fun onEvent(event: EventMessage<Boolean>?) {
        if(event != null && event.code == 1) {
            if(event.data) {
                finish()
            }
        }
    }

    /**
     * Runs on the main thread. It submits again using the current contents of the edit fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginMergeAssetsEvent(event: MergeAssetsEvent) {
        submitLogin()
    }

    private fun requestVerificationCode() {
        presenter.getVerificationCode(email, object : ApiCallback<StateBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: StateBean?) {
                // The toast and hint are shown only for a true result, and only while the activity
                // is neither finishing nor destroyed.
                if (data?.isResult == true && !isFinishing && !isDestroyed) {
                    showToast(getString(R.string.pp_verification_code_send_successful))
                    mBinding.tvCodeSendHint.setVisible(true)
                }
            }

            // Cancels the countdown and restores the label so the user can ask for a code again
            // right away.
            override fun onError(e: ApiException) {
                super.onError(e)
                codeTimer?.cancel()
                mBinding.tvGetCode.text = getString(R.string.pp_get)
                mBinding.tvGetCode.isEnabled = true
            }
        })
    }

    /**
     * Reads the EditTexts at call time rather than the mirrored properties, then passes the bundle
     * inside LoginParams with the type value 7.
     */
    private fun submitLogin() {
        val params = Bundle()
        params.putString("email", mBinding.etEmail.text.toString())
        params.putString("code", mBinding.etVerify.text.toString())
        val loginParams = LoginParams()
        loginParams.setExtras(params)
        LoginManager.getInstance().performLogin(7, loginParams)
    }

    /**
     * Enabled means both fields are non-empty. For the disabled look, the colour's hex string has
     * its first two digits replaced with "80" (half alpha). For example, ff3a7bff becomes
     * #803a7bff. A string of two or fewer digits falls back to the normal colour.
     */
    private fun updateLoginButton() {
        val enabled = email.isNotEmpty() && verifyCode.isNotEmpty()
        mBinding.tvLogin.isEnabled = enabled
        if (enabled) {
            mBinding.tvLogin.background = DrawableFactory.createRoundDrawable(this, 30, R.color.color_email_login_bg)
        } else {
            val bgColor = ContextCompat.getColor(this, R.color.color_email_login_bg)
            val color = Integer.toHexString(bgColor)
            if (color.length > 2) {
                // 去掉原色的透明度，改为半透明
                val disableColor = "80" + color.substring(2)
                mBinding.tvLogin.background = DrawableFactory.createRoundDrawableWithColor(this, 30, Color.parseColor("#$disableColor"))
            } else {
                mBinding.tvLogin.background = DrawableFactory.createRoundDrawable(this, 30, R.color.color_email_login_bg)
            }
        }
    }

    /**
     * The timer is cancelled before super.onDestroy() so no tick or finish callback touches the
     * binding afterwards.
     */
    override fun onDestroy() {
        codeTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Counts 60 seconds in one-second ticks. Seconds are truncated, so 59950 ms shows 59, and a
     * tick under one second leaves the label unchanged. onFinish restores "get" and re-enables the
     * button.
     */
    private fun startCountdown() {
        codeTimer?.cancel()
        
        codeTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isFinishing && !isDestroyed) {
                    val seconds = millisUntilFinished / 1000
                    if (seconds > 0) {
                        mBinding.tvGetCode.text = getString(R.string.pp_resend_code, seconds.toInt())
                    }
                }
            }
    
            override fun onFinish() {
                mBinding.tvGetCode.text = getString(R.string.pp_get)
                mBinding.tvGetCode.isEnabled = true
            }
        }
        codeTimer?.start()
    }
}
