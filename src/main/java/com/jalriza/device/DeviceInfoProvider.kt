package com.jalriza.device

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
}
