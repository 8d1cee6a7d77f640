/*
 * Prepares the app process at launch. configureAppInfo writes fixed build values into AppConfig,
 * and initApp then runs the setup steps in a set order. initApp reads AppConfig.logEnabled and
 * AppConfig.onlineMode, so their values at that moment decide console logging and which crash
 * monitor starts. Its steps fill AppUrls from DomainStore and register event handlers, including a
 * dispatcher listener that can swap the base host and rebuild ApiUrls; they also record install
 * and version state in preferences and set up the database, Rx error handling, login observing and
 * pull-to-refresh defaults. Two public helpers act on the shared main handler from AppUtils.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.util.DeviceInfoUtils;
import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.DebugUtil;
import com.tencent.common.util.PreferencesUtil;
import com.baidu.baselibrary.util.UserUtil;
import com.baidu.baselibrary.widget.CustomRefreshFooter;
import com.jalriza.device.DeviceIdListener;
import com.jalriza.device.DeviceManager;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.R;
import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.account.LoginManager;
import app.api.ApiUrls;
import common.DomainStore;
import common.InitService;
import common.LanguageUtil;
import config.AppConfig;
import app.core.LogUploader;
import core.UserManager;
import dispatch.EventDispatcher;
import event.EventCenter;
import handler.EventHandler;
import handler.EventInterceptor;
import host.AppUrls;

import io.reactivex.exceptions.UndeliverableException;

import log.Logger;
import login.LoginState;
import monitor.CrashMonitor;
import monitor.DefaultMonitor;
import pay.PurchaseManager;
import com.baidu.baselibrary.util.AppContext;
import receiver.EventReceiver;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.router.Router;
import io.reactivex.plugins.RxJavaPlugins;
import state.AppState;
import support.ActivityLifecycle;
import support.CrashHandler;

public class AppStartup {
    /**
     * Registers the handler, receiver and interceptor on EventCenter, then routes every code and
     * value from EventDispatcher to onSwitchDns, which acts only on code 4.
     */
    private static void registerListeners() {
        //注册event
        EventCenter.getInstance().register(new EventHandler.Builder().build());
        EventCenter.getInstance().register(new EventReceiver());
        EventCenter.getInstance().registerInterceptor(new EventInterceptor());
        EventDispatcher.getInstance().setListener((code, value) -> {
            onSwitchDns(code, value);
        });

    }

    /**
     * Marks a new install when UserUtil reports an empty device id, and detects a version change
     * by comparing the stored version with the current one.
     */
    private static void recordInstallState(Application application) {
        DeviceManager.initDeviceIdentity(application, new DeviceIdListener() {

            @Override
            public void onDeviceIdReady(@NonNull String deviceId) { }
        });

        PreferencesUtil.putBoolean("is_new_install", TextUtils.isEmpty(UserUtil.getDeviceId()));

        // This must be compared before the put below overwrites the stored value, or it would
        // always be false. Example: with A stored and B current it is true; after the write both
        // are B, so the next launch gives false.
        AppState.versionChanged = !TextUtils.equals(
                PreferencesUtil.getString("cur_app_version", ""),
                DeviceInfoUtils.getVersionName());
        PreferencesUtil.putString("cur_app_version", DeviceInfoUtils.getVersionName());
        // Writes the same empty-device-id test under a second key, evaluated again after the
        // version bookkeeping.
        PreferencesUtil.putBoolean("is_new_install_register", TextUtils.isEmpty(UserUtil.getDeviceId()));
    }

    /**
     * Returns the manifest meta-data value stored under router. It falls back to the literal
     * router when the package manager, the application info or the key is absent, or when the
     * lookup throws. If the key holds a non-string value, Bundle.getString returns null, and that
     * null is returned unchanged.
     */
    private static String readRouterMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if(packageManager!=null){
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if(applicationInfo!=null){
                    if(applicationInfo.metaData!=null && applicationInfo.metaData.containsKey("router")){
                        return applicationInfo.metaData.getString("router");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "router";
    }

    /**
     * Console printing and DebugUtil follow AppConfig.logEnabled, while setLogEnabled(true) keeps
     * the logger itself on either way.
     */
    private static void initLogger(Context context) {
        DebugUtil.setDebug(AppConfig.logEnabled);
        Logger.init(context)
                .setLogEnabled(true)
                .setPrintEnabled(AppConfig.logEnabled)
                .setShowAllLevels(true)
                .setShowSiteTag(false)
                .setShowThreadInfo(true)
                .setUseLog(true)
                .setStackDepth(2)
                .setMaxLength(6)
                .setTag("applog")
                .setFilePath("")
                .setMustLogTag("")
                .setEnableLevel(Log.VERBOSE)
                .setDisableLevel(0)
                .setConsoleLevel(Log.DEBUG);
    }

    /**
     * Copies the four host prefixes that ApiUrls joins with its paths, then sets the router
     * scheme. ApiUrls fields that were already built keep their old prefixes until initUrls or
     * refreshHostUrls runs.
     */
    private static void initBaseUrls() {
        //app域名
        AppUrls.baseUrl = DomainStore.getBaseUrl();
        AppUrls.searchUrl = DomainStore.getSearchUrl();
        //上报域名
        AppUrls.reportUrl = DomainStore.getReportUrl();
        AppUrls.trackUrl = DomainStore.getTrackUrl();
        Router.scheme = DeviceInfoUtils.getScheme();
        AppUtils.initialize(AppUtils.getContext());
    }


    /**
     * Fills AppConfig with fixed build values; only routerName is read at runtime, from the
     * manifest. The three host fields come from Uri.getHost, which keeps the host name and drops
     * the scheme and path. applyDefaults runs last so that it sees the values set above.
     */
    public static void configureAppInfo(Context context) {
        AppConfig.applicationId = "com.jalriza.romanfic";
        AppConfig.buildType = "release";
        AppConfig.flavor = "romanfic";
        AppConfig.channel = "10103";
        AppConfig.clientType = "11";
        AppConfig.routerName = readRouterMetaData(context);
        AppConfig.versionName = "1.3.2";
        AppConfig.versionCode = 47;
        AppConfig.sdkVersion = "1.0.3";
        AppConfig.debug = false;
        AppConfig.logEnabled = false;
        AppConfig.testMode = false;
        AppConfig.onlineMode = true;
        AppConfig.sourceId = "9";
        AppConfig.homeUrl = "https://home.example/";
        AppConfig.baseUrl = "https://api1.example/";
        AppConfig.searchUrl = "https://search1.example/";
        AppConfig.reportUrl = "https://report1.example/";
        AppConfig.trackUrl = "https://stats.example/";
        AppConfig.authorUrl = "https://writer.example/";
        AppConfig.authorHost = "writer.example";
        AppConfig.authorId = "10011";
        AppConfig.baseHost = Uri.parse(AppConfig.baseUrl).getHost();
        AppConfig.searchHost = Uri.parse(AppConfig.searchUrl).getHost();
        AppConfig.reportHost = Uri.parse(AppConfig.reportUrl).getHost();

        AppConfig.applyDefaults();
    }

    private static void initDatabase() {
        DatabaseConfig databaseConfig = new DatabaseConfig.Builder(AppDatabase.class)
                .modelNotifier(DirectModelNotifier.get())
                .databaseName(AppUtils.getString(R.string.database_name))
                .build();
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(databaseConfig).build());
    }

    /**
     * Starts exactly one monitor: CrashMonitor with a CrashHandler when onlineMode is true,
     * otherwise DefaultMonitor.
     */
    private static void initModulesByFlag() {
        if (AppConfig.onlineMode) {
            CrashMonitor.start();
            CrashMonitor.setHandler(new CrashHandler());
        } else {
            DefaultMonitor.getInstance().start();
        }
    }

    /**
     * Runs the startup steps in sequence. initLogger comes first so the later steps can log, and
     * initBaseUrls runs before registerListeners adds the listener that can replace
     * AppUrls.baseUrl.
     */
    public static void initApp(Application application) {
        //初始化Log
        initLogger(application);
        LanguageUtil.init(application);
        //初始化基础url
        initBaseUrls();
        //初始化线上开关
        initModulesByFlag();
        //注册
        registerListeners();
        recordInstallState(application);
        UserManager.getInstance().init(application);
        InitService.getInstance().init(application.getApplicationContext());
        AppContext.getInstance().init(application);
        //数据库初始化
        initDatabase();
        //初始化EventTracker
        initEventTracker();
        //注册Activity生命周期回调
        application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
        //初始化Rx错误处理
        initRxErrorHandler();
        //初始化通用工具
        initCommonUtils();
        //监听登录状态
        observeLogin();
        //SmartRefreshLayout设置
        initSmartRefresh();

        Logger.log("initOnApplicationCreate()-->end");
    }

    /**
     * Sets the default creators that SmartRefreshLayout uses for layouts that supply no header or
     * footer of their own.
     */
    private static void initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createRefreshFooter(context, layout));
    }

    /**
     * Acts only on code 4: it stores value as the new base URL and rebuilds ApiUrls, so every
     * baseUrl endpoint moves to the new host. value must be a non-null String; null fails on
     * toString with NullPointerException, and any other type fails the cast with
     * ClassCastException.
     */
    private static void onSwitchDns(int code, Object value) {
        // 4: 切换域名事件
        if (code == 4) {
            Logger.log("EVENT_SWITCH_DNS", "switch dsn-->BASE_URL: " + value.toString());
            AppUrls.baseUrl = (String) value;
            // Needed because ApiUrls keeps precomputed strings, which would otherwise still point
            // at the old host.
            ApiUrls.initUrls();
        }
    }

    /**
     * Prints the stack trace of an UndeliverableException and drops any other throwable without
     * output. Nothing is rethrown, so no error passes through this handler to the thread's
     * uncaught-exception handler.
     */
    private static void handleRxError(Throwable throwable) throws Exception {
        if (throwable instanceof UndeliverableException) {
            throwable.printStackTrace();
        }
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
        return new MaterialHeader(context);
    }

    /**
     * Only a login (true) triggers work: fetch a token if it is missing, then sync purchases.
     * false is ignored.
     */
    private static void onUserStateChanged(boolean loggedIn) {
        if (loggedIn) {
            LoginManager.getInstance().loginIfTokenMissing();
            PurchaseManager.getInstance().sync();
        }
    }

    private static void initRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(throwable -> handleRxError(throwable));
    }

    private static void initCommonUtils() {
        AppUtils.init();
    }

    private static void initEventTracker() {
        EventTracker.initialize(AppUtils.getContext());
    }

    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new CustomRefreshFooter(context);
    }

    /**
     * 取消主线程 Handler 上所有待执行的任务
     */
    public static void cancelPendingTasks() {
        // Passing null removes every pending callback and message on that handler, including a log
        // upload posted by scheduleLogUpload that has not run yet.
        AppUtils.getHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 启动后延时上传日志（在日志上传开关打开时才上传）
     */
    public static void scheduleLogUpload(Application application) {
        // The uploadAlog flag is read when the task runs, after 10000 ms, not when it is posted,
        // so a value set during the delay still counts.
        AppUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferencesUtil.getBoolean("uploadAlog", false)) {
                    LogUploader.scheduleUpload();
                }
            }
        }, 10000L);  // 延迟10秒
    }

    private static void observeLogin() {
        LoginState.getInstance().observe(loggedIn -> onUserStateChanged(loggedIn));
    }
}
