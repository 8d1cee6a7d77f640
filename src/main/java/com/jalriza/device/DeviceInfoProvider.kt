/*
 * Wraps device lookups so that each getter returns a non-null string. A null from DeviceInfoUtils
 * or from the telephony service becomes an empty string, so callers cannot tell a missing value
 * from an empty one.
 */
package com.jalriza.device

import android.content.Context
import android.telephony.TelephonyManager
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.DeviceInfoUtils

class DeviceInfoProvider {
    fun getSerialNumber(): String {
        return DeviceInfoUtils.getSerialNumber() ?: ""
    }

    fun getBuildId(): String {
        return DeviceInfoUtils.getBuildId() ?: ""
    }

    fun getCpuInfo(): String {
        return DeviceInfoUtils.getCpuInfo() ?: ""
    }

    fun getDeviceName(): String {
        return DeviceInfoUtils.getDeviceName() ?: ""
    }

    fun getCountry(): String {
        return DeviceInfoUtils.getCountry() ?: ""
    }

    fun getTimeZone(): String {
        return DeviceInfoUtils.getTimeZone() ?: ""
    }

    fun getLanguage(): String {
        return DeviceInfoUtils.getLanguage() ?: ""
    }

    fun getSimOperator(): String {
        // Empty when there is no application context, when the service is not a TelephonyManager,
        // or when the carrier name is null.
        return (AppUtils.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperatorName ?: ""
    }
}
