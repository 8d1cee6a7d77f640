/*
 * Ties one ContentObserver to the activity's lifecycle. onCreate registers it for three system
 * brightness settings and onDestroy unregisters it, so between the two the callback receives
 * (selfChange, uri) for each change.
 */
package com.jalriza.paintComment.extinction.despite2

import android.app.Activity
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the system brightness settings while the activity lives and hands each change (self-change
 * flag, setting's uri) to the callback.
 */
class BrightnessObserver(
    private val activity: Activity,
    private val callback: (Boolean, Uri?) -> Unit
) : DefaultLifecycleObserver {
    /**
     * The handler is on the main looper, so the callback runs on the UI thread.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) = callback(selfChange, uri)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // notifyForDescendants is false, so only these exact setting uris fire. One observer
        // serves all three, so the single unregister in onDestroy removes every registration.
        for (name in arrayOf("screen_brightness_mode", "screen_brightness", "screen_auto_brightness_adj")) {
            activity.contentResolver.registerContentObserver(Settings.System.getUriFor(name), false, observer)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        activity.contentResolver.unregisterContentObserver(observer)
    }
}
