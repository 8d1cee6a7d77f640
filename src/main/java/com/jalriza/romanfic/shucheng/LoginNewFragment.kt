/*
 * Login screen with a rounded panel that holds two login buttons, an email login button, a close
 * icon and a policy line. The two links in the policy line open the terms page or the privacy page
 * in WebActivity. Each of the two login buttons starts a login through LoginManager and then logs
 * a button-click event. The email button routes to the email login screen, and the close icon
 * finishes the host activity.
 */
package com.jalriza.romanfic.shucheng

import app.account.LoginManager
import android.text.method.LinkMovementMethod
import android.view.View
import host.AppUrls
import com.baidu.baselibrary.base.fragment.BaseFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.AppUtils
import com.benefit.novelverse.databinding.FragmentLoginNewBinding
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.ui.activity.WebActivity
import common.LanguageUtil
import util.DrawableFactory
import html.HtmlUtil
import app.router.Router
import java.util.Locale

/**
 * 登录页面Fragment
 */
class LoginNewFragment : BaseFragment<FragmentLoginNewBinding, EmptyPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_new
    }

    /**
     * Example: with app name "Novel" and language "en", the privacy page resolves to baseUrl +
     * "static/pt/novel/en/privacy_policy.html". No separator is added after baseUrl.
     */
    private fun getPolicyUrl(isPrivacy: Boolean): String {
        // URL格式: 服务器地址 + "static/pt/" + 应用名小写 + "/" + 语言代码 + "/" + 文件名
        val fileName = if (isPrivacy) "privacy_policy.html" else "terms_of_service.html"
        return (AppUrls.baseUrl
                + "static/pt/"
                + AppUtils.getAppName(mContext).lowercase(Locale.ROOT)
                + "/"
                + LanguageUtil.getLanguage()
                + "/"
                + fileName)
    }


    override fun initView() {
        // 设置白色圆角背景 
        binding?.clLoginPanel?.background = DrawableFactory.createCornerDrawable(mContext, 25f, R.color.white)

        // Without LinkMovementMethod, the clickable spans in the policy text would not respond to
        // taps.
        binding?.tvPolicy?.movementMethod = LinkMovementMethod.getInstance()
        // The first handler passed to buildPolicyText opens the terms page and the second opens
        // the privacy page. Both build their URL at tap time, so the language in effect at that
        // moment is used.
        binding?.tvPolicy?.text =
            HtmlUtil.buildPolicyText({ v: View? ->
                WebActivity
                    .openWithTitle(
                        activity, getPolicyUrl(false),
                        getString(R.string.terms_service)
                    )
            }
            ) { v: View? ->
                WebActivity
                    .openWithTitle(
                        activity, getPolicyUrl(true),
                        getString(R.string.privacy_policy)
                    )
            }
    }

    override fun initListener() {
        // 登录（类型 6）
        binding?.btnPrimaryLogin?.setOnClickListener(View.OnClickListener {
            LoginManager.getInstance().performLogin(6, null)
            // Both login buttons send the same tracking values, and tracking runs right after the
            // login call is started.
            EventTracker.trackButtonClick(
                getString(R.string.login_page),
                "login_button",
                "14"
            )
        })

        // 登录（类型 5）
        binding?.btnSecondaryLogin?.setOnClickListener(View.OnClickListener {
            LoginManager.getInstance().performLogin(5, null)
            EventTracker.trackButtonClick(
                getString(R.string.login_page),
                "login_button",
                "14"
            )
        })

        // 使用邮箱登录
        binding?.btnEmailLogin?.setOnClickListener(View.OnClickListener {
            // 跳转邮箱登录页面
            Router.openString(
                activity, "/app/emLogin/EmailLoginActivity"
            )
        })

        // 关闭按钮
        binding?.ivClose?.setOnClickListener(View.OnClickListener {
            activity?.finish()
        })
    }

}
