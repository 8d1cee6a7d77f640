/*
 * Chooses one identifier for the device by trying sources in a fixed order: the advertising ID, a
 * library-provided unique ID, the Google services android_id, a SHA-256 digest of the DRM
 * device-unique ID, and last a random UUID. Each fetch caches its result in a field. A source that
 * gave null is tried again on the next call, while one that gave an empty string is not. A
 * non-empty advertising ID is also saved in preferences.
 */
package com.jalriza.device

import android.content.Context
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.baidu.baselibrary.util.DeviceInfoUtils
import com.tencent.common.util.PreferencesUtil
import com.baidu.baselibrary.util.digest
import com.baidu.baselibrary.util.runSafely
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import log.Logger
import java.io.IOException
import java.util.UUID

class DeviceIdGenerator(private val context: Context) {


    private var gaid: String? = null
    private var libraryId: String? = null
    private var gservicesId: String? = null
    private var drmDeviceId: String? = null
    fun getDeviceId(): String {
        if (gaid == null) {
            gaid = fetchGaid()
        }
        if (!TextUtils.isEmpty(gaid)) {
            PreferencesUtil.put(KEY_GA_ID, gaid)
            return gaid!!
        }

        if (libraryId == null) {
            libraryId = getLibraryId()
        }
        if (!TextUtils.isEmpty(libraryId)) {
            return libraryId!!
        }

        if (gservicesId == null) {
            gservicesId = fetchGservicesId()
        }
        if (!TextUtils.isEmpty(gservicesId)) {
            return gservicesId!!
        }

        if (drmDeviceId == null) {
            drmDeviceId = fetchDrmId()
        }
        if (!TextUtils.isEmpty(drmDeviceId)) {
            return drmDeviceId!!
        }


        // This value is not stored, so each call that falls through to here returns a new one.
        return UUID.randomUUID().toString()
    }

    private val KEY_GA_ID = "ga_id"

    /**
     * Rejects null, empty and all-zero IDs, ignoring dashes, so "0000-0000" counts as invalid.
     */
    private fun isValidId(id: String?): Boolean {
        if (id.isNullOrEmpty()) {
            return false
        }

        val zeroId = "00000000-0000-0000-0000-000000000000"
        if (id == zeroId) {
            return false
        }
        val digits = id.replace("-", "")

        if (digits.isNotEmpty()) {
            return !(digits.all { it == '0' })
        }
        return true
    }


    fun fetchGaid(): String? {

        if (gaid != null) {
            return gaid
        }
        try {
            // Blocks on Play services and throws when called on the main thread. That exception
            // reaches the last catch and leaves gaid null, so the next call tries again.
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            gaid = info.id
            Logger.log("getGAID", "gaid:" + gaid)
            // An invalid ID stays in the field here, but getDeviceId then stores the returned
            // empty string over it, so the advertising ID is not asked for again.
            if (!isValidId(gaid)) {
                return ""
            }
        } catch (e: IOException) {
            Logger.errorWithTag("getGAID", "IOException")
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Google Play services is not available entirely.
            Logger.errorWithTag("getGAID", "GooglePlayServicesNotAvailableException")
        } catch (e: Exception) {
            Logger.errorWithTag("getGAID", "Exception:" + e)
        }
        return gaid
    }

    // get android_id gservice
    fun fetchGservicesId(): String? {

        if (gservicesId != null) {
            return gservicesId
        }
        runSafely {
            val uri = Uri.parse("content://com.google.android.gsf.gservices")
            val idKey = "android_id"
            val params = arrayOf(idKey)
            // Asks the gservices provider for android_id and reads column 1 of the first row. A
            // null cursor, no row, or fewer than two columns leave the field null.
            val cursor =
                context.contentResolver.query(uri, null, null, params, null) ?: return@runSafely
            if (!cursor.moveToFirst() || cursor.columnCount < 2) {
                cursor.close()
                return@runSafely
            }
            try {
                gservicesId = cursor.getString(1);cursor.close()
            } catch (t: Throwable) {
                cursor.close()
            }

        }

        return gservicesId
    }

    // get unified device identifier
    fun fetchDrmId(): String? {

        if (drmDeviceId != null) {
            return drmDeviceId
        }
        var media: MediaDrm? = null
        try {
            val mostSigBits: Long = -1301668207276963122L
            val leastSigBits: Long = -6645017420763422227L
            // The DRM scheme is chosen by a fixed UUID made from the two constant longs, and the
            // raw device-unique bytes are hashed before they are kept.
            val schemeUuid = UUID(mostSigBits, leastSigBits)
            media = MediaDrm(schemeUuid)
            val propertyByteArray = media.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
            drmDeviceId = propertyByteArray.digest("SHA-256")
        } catch (t: Throwable) {
            // 获取失败时返回当前值
        } finally {
            if (media != null) {
                // MediaDrm.close exists from API 28; on older releases the object is freed with
                // release instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    media.close()
                } else {
                    media.release()
                }

            }
        }
        return drmDeviceId
    }

    fun getLibraryId(): String = DeviceInfoUtils.getUniqueId()

}
