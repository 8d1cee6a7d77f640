/*
 * Drives startup checks for the main screen: a notice check that falls through to the version
 * check, activity-data loading, account merging, marketing callbacks and push-token upload. The
 * version response shows an upgrade dialog on the top activity and also writes app-wide flags to
 * preferences and AppState. Most requests need a user id or non-empty arguments, and without them
 * they return without sending anything or calling back.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.UserUtil
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.github.bean.app.ResultBean
import com.tencent.common.util.PreferencesUtil
import com.github.bean.app.VersionUpgradeBean
import com.github.bean.operation.ActivityDataBean
import com.github.bean.operation.CheckNoticeBean
import app.common.CryptoConfig
import com.baidu.baselibrary.util.AppContext
import dialog.DialogHelper
import callback.ApiCallback
import state.AppState
import stats.StatsManager
import helper.PrefsHelper
import helper.ViewUtils
import app.view.ActivityDataCallback

/**
 * 活动
 */
class MainPresenter : BasePresenter<ActivityDataCallback>() {
    /**
     * Shows the upgrade prompt for a version response. isupgrade 1 gives a confirm dialog with a
     * cancel path, 2 gives a single-button dialog, and any other value, a null bean or no screen
     * on top shows nothing.
     */
    private fun checkUpdate(versionUpgradeBean: VersionUpgradeBean?) {
        val url = versionUpgradeBean?.upgrade_url ?: ""
        // String lookups use the top activity when there is one, else the application context.
        val appContext = AppContext.getInstance().topActivity ?: AppUtils.getContext()
        val title: String? = versionUpgradeBean?.let {
            // Only an empty note is swapped for the default text, so a null note leaves the title
            // null, and a null bean gives a null title.
            if (it.upgrade_note?.isEmpty() == true) {
                appContext?.getString(R.string.pp_update_content) ?: ""
            } else it.upgrade_note
        }
        // The popup event is tracked before the top-activity check, so it is logged even when no
        // dialog can be shown.
        if (versionUpgradeBean?.isupgrade == 1 || versionUpgradeBean?.isupgrade == 2) {
            EventTracker.trackEvent(EventTracker.pageType(2), "20001", "", "Upgrade_popup")
        }

        // Dialogs need a FragmentActivity's fragment manager, so any other top activity ends here
        // silently.
        val topActivity = AppContext.getInstance().topActivity as? FragmentActivity ?: return
        if (versionUpgradeBean?.isupgrade == 1) {
            DialogHelper.getInstance().showTipDialog(
                topActivity.supportFragmentManager,
                appContext?.getString(R.string.pp_update_title) ?: "",
                title,
                appContext?.getString(R.string.pp_update_button) ?: "",
                "",
                UpgradeDialogListener(url)
            )
        } else if (versionUpgradeBean?.isupgrade == 2) {
            DialogHelper.getInstance().showAlertDialog(
                topActivity.supportFragmentManager,
                appContext?.getString(R.string.pp_update_title) ?: "",
                title,
                appContext?.getString(R.string.pp_update_button) ?: "",
                false
            ) {
                // The url opens on whatever activity is on top when the button is tapped, not on
                // the one captured above.
                ViewUtils.openUrl(AppContext.getInstance().topActivity, url)
                StatsManager.getInstance().report("upgrade_popup", "upgrade_popup")
            }
        }
    }

    fun checkVersionUpdate() {
        post(ApiUrls.checkVersion, object : ApiCallback<VersionUpgradeBean>() {
            override fun onSuccess(result: HttpResult<*>?, bean: VersionUpgradeBean?) {
                val refresh = bean?.refresh_ver ?: 0
                // CryptoConfig.reset runs only when PrefsHelper.shouldRefresh accepts the server's
                // refresh_ver, and a missing value is passed as 0.
                if (PrefsHelper.shouldRefresh(refresh)) {
                    CryptoConfig.reset()
                }
                checkUpdate(bean)
                // Each flag becomes true only for a value of 1, so a null bean stores false for
                // both.
                PreferencesUtil.put(
                    "screen_shot_open",
                    bean?.screenshot == 1
                )
                PreferencesUtil.put(
                    "need_recharge_login",
                    bean?.need_login == 1
                )
                AppState.screenshotFlag = bean?.screenshot_flag ?: 0
                // Both 1 and 2 count as an upgrade, matching the two values that show a dialog.
                AppState.isUpgrade = bean?.isupgrade == 1 || bean?.isupgrade == 2
            }

            // Failures are dropped: no dialog appears, and the stored flags keep their previous
            // values.
            override fun onError(e: ApiException?) {
            }
        })

    }

    fun getActivityData() {
        if (UserUtil.getUserId().isNullOrEmpty()) {
            return
        }
        post(ApiUrls.marketing, mutableMapOf<String, Any>().apply {
            this["account_id"] = UserUtil.getUserId()//用户id
        }, object : ApiCallback<List<ActivityDataBean>>() {
            override fun onSuccess(result: HttpResult<*>?, list: List<ActivityDataBean>?) {
                if (list != null) {
                    // A null list is not forwarded, but an empty one is.
                    mView?.showActivityData(list)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
            }
        })
    }

    fun mergeAccount(srcAccountId: String?, toAccountId: String?, mergeCode: String?, callback: ApiCallback<ResultBean>) {
        // If either account id or the code is empty, the caller's callback is never invoked.
        if (srcAccountId.isNullOrEmpty() || toAccountId.isNullOrEmpty() || mergeCode.isNullOrEmpty()) {
            return
        }

        post(ApiUrls.merge, mutableMapOf<String, Any>().apply {
            this["src_account_id"] = srcAccountId//来源账号
            this["to_account_id"] = toAccountId//目标账号
            this["merge_code"] = mergeCode//验证码
        }, callback)
    }

    fun payMarketingCallback(marketingId: String?) {
        if (marketingId.isNullOrEmpty()) {
            return
        }
        post(ApiUrls.marketingCallback, mutableMapOf<String, Any>().apply {
            this["account_id"] = UserUtil.getUserId()//用户id
            this["marketing_id"] = marketingId//营销id
        }, object : ApiCallback<Any>() {
            override fun onSuccess(result: HttpResult<*>?, data: Any?) {
                // A successful marketing callback reloads the activity data so the view reflects
                // the change.
                getActivityData()
            }
        })
    }

    fun setPushToken(token: String?) {
        if (TextUtils.isEmpty(UserUtil.getUserId())) {
            return
        }
        if (token.isNullOrEmpty()) {
            return
        }
        post(ApiUrls.setUserPushToken, mutableMapOf<String, Any>().apply {
            this["account_id"] = UserUtil.getUserId()
            // PushTokenCallback keeps this token and saves it locally only after the upload
            // succeeds.
            this["registration_token"] = token
        }, PushTokenCallback(token))
    }

    fun checkVersionUpdate(callback: ApiCallback<VersionUpgradeBean>) {
        // This overload hands the raw response to the caller and sets no preferences, no AppState
        // values and no dialog.
        post(ApiUrls.checkVersion, callback)
    }

    fun checkNotice() {
        post(ApiUrls.checkNotice, object : ApiCallback<CheckNoticeBean>() {
            override fun onSuccess(result: HttpResult<*>?, bean: CheckNoticeBean?) {
                if (bean != null) {
                    // The version check runs only when no notice is shown or the notice request
                    // fails, and a null bean runs neither.
                    if (bean.is_show()) {
                        mView?.showCheckNotice(bean)
                    } else {
                        checkVersionUpdate()
                    }
                }
            }

            override fun onError(e: ApiException?) {
                checkVersionUpdate()
            }
        })
    }
}
