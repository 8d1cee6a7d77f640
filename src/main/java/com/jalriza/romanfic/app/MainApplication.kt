/*
 * Application entry point that runs startup work across the process lifecycle. attachBaseContext
 * sets app info and the shared instance before the base context attaches. onCreate runs init and
 * log-upload scheduling, then stores the base URL in AppState. Later callbacks cancel pending
 * tasks and trim Glide's memory.
 */
package com.jalriza.romanfic.app

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.baidu.baselibrary.base.BaseApplication
import com.baidu.baselibrary.util.AppUtils
import androidx.work.Configuration
import com.bumptech.glide.Glide

import common.DomainStore

import kotlin.properties.Delegates

import app.startup.AppStartup

import state.AppState

open class MainApplication : BaseApplication(), Configuration.Provider {

    override fun attachBaseContext(ctx: Context?) {
        AppStartup.configureAppInfo(ctx)
        // Assigned before AppUtils.install so install gets a set instance; with Delegates.notNull,
        // reading it before this line throws.
        instance = this
        AppUtils.install(instance, Handler(Looper.getMainLooper()))
        super.attachBaseContext(ctx)
    }

    override fun onCreate() {
        super.onCreate()
        AppStartup.initApp(this)
        AppStartup.scheduleLogUpload(this)
        AppUtils.initialize(this)
        AppState.domain = DomainStore.getBaseUrl()
    }

    override fun onTerminate() {
        super.onTerminate()
        AppStartup.cancelPendingTasks()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).trimMemory(level)
    }

    /** WorkManager starts on demand from this configuration, as the manifest no longer starts it. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        var instance: MainApplication by Delegates.notNull()
    }
}
