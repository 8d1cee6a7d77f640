/*
 * Callback that DeviceManager.requestDeviceId calls on the main thread with a newly generated id.
 */
package com.jalriza.device

interface DeviceIdListener {
    fun onDeviceIdReady(deviceId: String)
}
