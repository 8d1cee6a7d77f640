/*
 * Obtains a device id and a server-issued device-data identifier (caId), and keeps the server
 * informed of the device data. initDeviceIdentity starts two independent paths. requestDeviceId
 * generates an id on an RxJava io thread when none is stored, then saves it on the main thread.
 * scheduleCaIdFetch collects raw device data on a background pool. Either path can lead to
 * checkPostDeviceData, which sends the guest post while no caId is stored. When a caId already
 * exists and the data has changed, postRefreshCaIdData sends a refresh instead. caIdRawData is
 * shared state, written on the background pool and read from the main thread.
 */
package com.jalriza.device

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.baidu.baselibrary.util.DeviceInfoUtils
import com.baidu.baselibrary.util.JsonUtils
import com.tencent.common.util.PreferencesUtil
import com.baidu.baselibrary.util.AppExecutors
import com.baidu.baselibrary.util.UserUtil
import log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import state.AppState
import helper.PrefsHelper

object DeviceManager {
    /**
     * Last data collected by fetchCaIdData. It is null until the background fetch finishes, and
     * while it is null neither upload method sends anything.
     */
    private var caIdRawData: CaIdRawData? = null
    private var deviceId: String = ""

    /**
     * Runs inside Observable.create on the io scheduler; it emits one id and does not complete the
     * stream.
     */
    private fun fetchDeviceId(context: Context, emitter: ObservableEmitter<String>) {
        val did = DeviceIdGenerator(context).getDeviceId()
        Logger.log("Device-->initDeviceInfo-->deviceId-->$did")
        emitter.onNext(did)
    }

    /**
     * Posts only when no caId is stored, a device id is stored, raw data has been collected and a
     * user id exists; any missing item ends the call with at most a log line. When both paths run,
     * the second to finish does the send. For example, if the id arrives first, its subscriber's
     * call stops at the null caIdRawData, and the later fetch, finding the stored id, posts.
     */
    @JvmStatic
    fun checkPostDeviceData() {
        val caId = PrefsHelper.getCaId()
        if (!caId.isNullOrEmpty()) {
            Logger.log("device-->checkPostDeviceData-->$caId")
        } else {
            val did = PrefsHelper.getDeviceId()
            if (did.isNullOrEmpty()) {
                Logger.log("device-->checkPostDeviceData-->deviceId is empty")
            } else {
                if (caIdRawData != null) {
                    val curAccountId = UserUtil.getUserId()
                    if (!curAccountId.isNullOrEmpty()) {
                        // Reads the user id again rather than reusing curAccountId; the presenter
                        // checks for an empty account id a second time.
                        DevicePresenter().postGuestData(
                            UserUtil.getUserId(),
                            PreferencesUtil.getString("ga_id", ""),
                            DeviceInfoUtils.getAndroidId(),
                            caIdRawData?.coresCount,
                            caIdRawData?.cpuProcessor,
                            caIdRawData?.cpuFrequency,
                            caIdRawData?.totalStorage,
                            caIdRawData?.totalMemory,
                            caIdRawData?.display,
                            caIdRawData?.phoneBrand,
                            caIdRawData?.phoneModel,
                            caIdRawData?.phoneSysVersion,
                            caIdRawData?.kernelVersion,
                            caIdRawData?.screenInches,
                            caIdRawData?.sysUpdateTime,
                            caIdRawData?.bootTime,
                            caIdRawData?.phoneUserName
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on the background pool and collects fresh raw data. Without a caId, the new JSON is
     * cached unconditionally and the guest post is attempted. With a caId, the new JSON is
     * compared with the cached one.
     */
    private fun fetchCaIdData(context: Context) {
        caIdRawData = CaIdCollector.getInstance().fetchCaId(context)
        // Read before the new JSON is written, so the comparison below sees the value saved by the
        // previous run.
        val cacheCaIdJson = PrefsHelper.getCaIdInfoJson()
        val caIdInfoJson = JsonUtils.toJson(caIdRawData)
        val caId = PrefsHelper.getCaId()
        if (caId.isNullOrEmpty()) {
            PrefsHelper.setCaIdInfoJson(caIdInfoJson)
            Logger.log("Device-->fetchCaIdData-->caId is empty-->caIdInfo: $caIdInfoJson")
            checkPostDeviceData()
        } else {
            // Compares by string content, so identical JSON sends nothing. The cache is written
            // before the refresh is posted, so later fetches compare against this JSON whatever
            // the refresh outcome.
            if (!TextUtils.equals(cacheCaIdJson, caIdInfoJson)) {
                //差异数据执行上传到服务器操作
                PrefsHelper.setCaIdInfoJson(caIdInfoJson)
                postRefreshCaIdData()
                Logger.log("Device-->fetchCaIdData-->cacheCaIdJson:$cacheCaIdJson,-->caIdInfoJson:$caIdInfoJson")
            } else {
                Logger.log("Device-->fetchCaIdData-->cacheCaIdJson and caIdInfoJson is same")
            }
        }
    }

    /**
     * Starts id generation and data collection without waiting for either. They finish in no fixed
     * order, which checkPostDeviceData tolerates by rechecking all its inputs on every call.
     */
    @JvmStatic
    fun initDeviceIdentity(context: Context, listener: DeviceIdListener?) {
        requestDeviceId(context, listener)
        scheduleCaIdFetch(context)
    }

    /**
     * 刷新当前获取的设备参数.
     */
    private fun postRefreshCaIdData() {
        // Needs collected data and a logged-in user; the presenter also requires a stored caId,
        // which it sends as old_caid.
        if (caIdRawData != null) {
            val curAccountId = UserUtil.getUserId()
            if (!curAccountId.isNullOrEmpty()) {
                DevicePresenter().refreshCaIdData(
                    UserUtil.getUserId(),
                    PreferencesUtil.getString("ga_id", ""),
                    DeviceInfoUtils.getAndroidId(),
                    caIdRawData?.coresCount,
                    caIdRawData?.cpuProcessor,
                    caIdRawData?.cpuFrequency,
                    caIdRawData?.totalStorage,
                    caIdRawData?.totalMemory,
                    caIdRawData?.display,
                    caIdRawData?.phoneBrand,
                    caIdRawData?.phoneModel,
                    caIdRawData?.phoneSysVersion,
                    caIdRawData?.kernelVersion,
                    caIdRawData?.screenInches,
                    caIdRawData?.sysUpdateTime,
                    caIdRawData?.bootTime,
                    caIdRawData?.phoneUserName
                )
            }
        }
    }

    /**
     * The listener runs only when a new id is generated. With an id already stored, the method
     * returns right after clearing AppState.deviceId.
     */
    @SuppressLint("CheckResult")
    fun requestDeviceId(context: Context, listener: DeviceIdListener?) {
        AppState.deviceId = ""
        val did = PrefsHelper.getDeviceId()
        if (!did.isNullOrEmpty()) {
            return
        }
        // Generation runs on the scheduler given to subscribeOn. Results are delivered on the
        // scheduler given to observeOn, where the id is persisted and the listener runs.
        Observable.create(ObservableOnSubscribe<String> {
            fetchDeviceId(context, it)
        })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // The id is kept in three places: this object, AppState and the device_id
                // preference.
                setDeviceId(it)
                AppState.deviceId = it
                PreferencesUtil.putString("device_id", it)
                listener?.onDeviceIdReady(it)
                // Called after the id is stored, because checkPostDeviceData reads it back through
                // PrefsHelper.
                checkPostDeviceData()
            }
    }

    /**
     * Only updates the in-memory field; it neither persists the id nor notifies anyone.
     */
    @JvmStatic
    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    /**
     * Hands fetchCaIdData to the shared background pool, so caIdRawData is written off the main
     * thread.
     */
    private fun scheduleCaIdFetch(context: Context) {
        AppExecutors.getInstance().getPools().background().execute {
            fetchCaIdData(context)
        }
    }

}
