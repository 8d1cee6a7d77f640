package com.jalriza.device

import android.os.Build
import android.os.SystemClock
import com.baidu.baselibrary.util.runOrDefault
import java.io.File

/**
 * The phone's software facts for the caId snapshot: brand, model, Android version, kernel,
 * system build time and boot time. Each value is "" when it can't be read.
 */
class SoftwareInfoProvider {
    fun getPhoneBrand(): String = Build.BRAND ?: ""

    fun getPhoneModel(): String = Build.MODEL ?: ""

    fun getPhoneSysVersion(): String = Build.VERSION.RELEASE ?: ""

    /**
     * The full /proc/version line is preferred. If reading it fails, the os.version property is
     * used, or "" when that is null.
     */
    fun getKernelVersion(): String = runOrDefault({ File("/proc/version").readText().trim() }, System.getProperty("os.version") ?: "")

    fun getSysUpdateTime(): String = Build.TIME.toString()

    /**
     * Wall clock minus time since boot, in milliseconds, so changing the clock changes the result.
     */
    fun getBootTime(): String = (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString()
}
