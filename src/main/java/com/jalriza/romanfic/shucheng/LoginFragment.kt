/*
 * Shows the login screen: three buttons start LoginManager logins with different type codes, and
 * each one logs the same button-click event. The links open the terms or privacy page in
 * WebActivity, and the close button finishes the host activity.
 */
package com.jalriza.romanfic.shucheng

import com.baidu.baselibrary.base.fragment.BaseFragment
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.AppUtils
import com.benefit.novelverse.databinding.FragmentLoginBinding
import com.jalriza.romanfic.R
import com.jalriza.romanfic.ui.activity.WebActivity
import com.jalriza.reliefCaptive.EventTracker

import host.AppUrls

import app.account.LoginManager

import common.LanguageUtil

class LoginFragment : BaseFragment<FragmentLoginBinding, EmptyPresenter>() {


    override fun initData() {
    }

    override fun  initListener() {
        // Each login button passes its own type code and a null second argument, then logs an
        // identical event, so the event alone does not say which button was used.
        binding.btnLoginType6.setOnClickListener {
            LoginManager.getInstance().performLogin(6, null)
            EventTracker.trackButtonClick(getString(R.string.login_page), "login_button", "14");
        }
        binding.btnLoginType5.setOnClickListener {
            LoginManager.getInstance().performLogin(5, null)
            EventTracker.trackButtonClick(getString(R.string.login_page), "login_button", "14");
        }
        binding.btnLoginType7.setOnClickListener {
            LoginManager.getInstance().performLogin(7, null)
            EventTracker.trackButtonClick(getString(R.string.login_page), "login_button", "14");
        }
        binding.tvTermsOfService.setOnClickListener {
            WebActivity.openWithTitle(activity, buildPolicyUrl(false), getString(R.string.terms_service))
        }
        binding.tvUserAgreement.setOnClickListener {
            // This link opens the same terms-of-service page and title as tvTermsOfService.
            WebActivity.openWithTitle(activity, buildPolicyUrl(false), getString(R.string.terms_service))
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            WebActivity.openWithTitle(activity, buildPolicyUrl(true), getString(R.string.privacy_policy))
        }
        binding.btnClose.setOnClickListener {
            // The safe call means nothing happens if the fragment is no longer attached.
            activity?.finish()
        }
    }

    override fun  getLayoutId(): Int {
        return R.layout.fragment_login
    }

    private fun buildPolicyUrl(isPrivacyPolicy: Boolean): String {
        val fileName = if (isPrivacyPolicy) {
            "privacy_policy.html"
        } else {
            "terms_of_service.html"
        }
        // The URL is baseUrl, then "static/pt/", the app name in lower case, the language and the
        // file name. For example, app name "Reader" and language "en" give baseUrl +
        // "static/pt/reader/en/privacy_policy.html".
        return AppUrls.baseUrl + "static/pt/" + AppUtils.getAppName(hostContext).lowercase() + "/" + LanguageUtil.getLanguage() + "/" + fileName
    }
}
