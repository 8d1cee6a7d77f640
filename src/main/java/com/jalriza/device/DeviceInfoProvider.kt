package com.jalriza.device

import android.content.Context
import android.telephony.TelephonyManager
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.DensityUtils
import com.baidu.baselibrary.util.DeviceInfoUtils as DeviceUtils

/**
 * Each getter returns an empty string instead of null, so callers can concatenate the values
 * without null checks.
 */
class DeviceInfoProvider {
    fun getSerialNumber(): String {
        return DeviceUtils.getSerialNumber() ?: ""
    }

    fun getBuildId(): String {
        return DeviceUtils.getBuildId() ?: ""
    }

    fun getCpuInfo(): String {
        return DensityUtils.getCpuInfo() ?: ""
    }

    fun getDeviceName(): String {
        return DeviceUtils.getDeviceName() ?: ""
    }

    fun getCountry(): String {
        return DeviceUtils.getCountry() ?: ""
    }

    fun getTimeZone(): String {
        return DeviceUtils.getTimeZone() ?: ""
    }

    fun getLanguage(): String {
        return DeviceUtils.getLanguage() ?: ""
    }

    fun getSimOperator(): String {
        return (AppUtils.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperatorName ?: ""
    }
}
