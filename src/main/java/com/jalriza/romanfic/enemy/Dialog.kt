/*
 * Shows a notice screen with one confirm button; its click handler clears the login state, posts a
 * relaunch to the main looper and then reports the click for analytics. restartApp sits in the
 * companion object, so the posted runnable calls it without holding the activity.
 */
package com.jalriza.romanfic.enemy

import app.account.LoginManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.jalriza.romanfic.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 账号已删除提示页
 * 点击"确认"后退出登录，并在 200ms 后重启应用。
 */
class Dialog : FragmentActivity() {


    companion object {
        private fun restartApp() {
            AppUtils.relaunchApp(true)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_deleted)
        findViewById<TextView>(R.id.tv_got_it).setOnClickListener { onGotItClick(it) }
    }

    @SensorsDataInstrumented
    private fun onGotItClick(view: View) {
        // 清除登录态
        LoginManager.getInstance().logout()
        
        // 延迟重启应用
        Handler(Looper.getMainLooper()).postDelayed({
            restartApp()
        }, 200L)
        // This runs right after the relaunch is scheduled, well before the 200 ms delay ends.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
