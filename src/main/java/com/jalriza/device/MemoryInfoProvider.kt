/*
 * Reads total RAM and the data partition's size once, in the constructor, and stores them as
 * gigabyte values; the two format functions render those with two decimals and pass "" to
 * runOrDefault as the default.
 */
package com.jalriza.device

import android.app.ActivityManager
import android.os.Environment
import android.os.StatFs
import com.baidu.baselibrary.util.runOrDefault
import com.baidu.baselibrary.util.runSafely
import java.util.Locale
import kotlin.math.pow

class MemoryInfoProvider(private val activityManager: ActivityManager) {
    private var totalMemoryGb: Double = 0.0
    private var availableMemory: Long = 0
    private var totalStorageGb: Double = 0.0
    private var availableStorage: Long = 0

    init {
        runSafely {
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            availableMemory = memoryInfo.availMem

            // Bytes divided by 1024³, so 8589934592 bytes gives exactly 8.0.
            totalMemoryGb = memoryInfo.totalMem / 1024.0.pow(3)

            val dataDirInfo = Environment.getDataDirectory()
            val statFs = StatFs(dataDirInfo.path)
            val blockSize = statFs.blockSizeLong
            val availableBlocks = statFs.availableBlocksLong
            val blockCount = statFs.blockCountLong
            // The partition's whole size is block count times block size: 1,000,000 blocks of 4096
            // bytes give 4,096,000,000 bytes, about 3.81 GB.
            val totalSize = blockCount * blockSize //Byte
            totalStorageGb = totalSize / 1024.0.pow(3)
            availableStorage = availableBlocks * blockSize
        }
    }

    fun formatTotalMemory(): String =
        runOrDefault({
            // Locale.US keeps "." as the decimal point whatever the device language is.
            return@runOrDefault String.format(Locale.US, "%.2fGB", totalMemoryGb)
        }, "")

    fun formatTotalStorage(): String =
        runOrDefault({
            return@runOrDefault String.format(Locale.US, "%.2fGB", totalStorageGb)
        }, "")
}
