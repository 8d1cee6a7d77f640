/*
 * Reports CPU facts for the device record. Construction parses /proc/cpuinfo through parseProcFile
 * and its own split into cpuInfoMap, and getCpuModel looks up the first of cpuInfoKeys there.
 * readMaxCpuFreq reads cpu0's max-frequency file as text and returns an empty string on any
 * exception; the other getters pass an empty string as runOrDefault's default.
 */
package com.jalriza.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.baidu.baselibrary.util.runOrDefault
import com.baidu.baselibrary.util.runSafely
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * cpuinfo is parsed at construction, and getCpuModel relies on it having filled cpuInfoMap.
 */
class CpuInfoProvider(private val context: Context) {
    init {
        runSafely {
            // Only keys listed in cpuInfoKeys are kept. A missing file yields an empty map.
            val cpuInfo = parseProcFile("/proc/cpuinfo", cpuInfoKeys, ": ")
            cpuInfoMap=cpuInfo
        }
    }

    private fun parseProcFile(
        path: String,
        keys: List<String>,
        separator: String,
    ): MutableMap<String, String> {
        val result = mutableMapOf<String, String>()
        val file = File(path)
        if (!file.exists()) {
            return result
        }

        // For each line, the key is the trimmed text before the first separator and the value is
        // the trimmed next piece. For example, "Processor\t: ARMv7" stores "ARMv7" under
        // "Processor" if that key is listed. A later line with the same key overwrites an earlier
        // one, so the last one wins.
        file.readLines().forEach { line ->
            if (line.isNotEmpty()) {
                // 自定义分割，处理没有分隔符的情况
                val parts = line.split(separator = separator)
                if (parts.isNotEmpty()) {
                    val key = parts[0].trim()
                    if (key.isNotEmpty() && keys.contains(key)) {
                        if (parts.size > 1) {
                            // Only the piece up to the next separator is kept: "a: b: c" stores
                            // "b" under "a".
                            result[key] = parts[1].trim()
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Splits on every occurrence and drops the empty pieces that leading or back-to-back
     * separators would make. "a: : b" gives [a, b], ": x" gives [x], and an empty line or a bare
     * separator gives an empty list.
     */
    private fun String.split(separator: String): List<String> {
        val parts = MutableList(0) { "" }
        if (this.isEmpty()) {//打开文件后可能为空行
            return parts
        }
        if (separator.isEmpty()) {
            parts.add(this)
            return parts
        }
        if (this == separator) {
            return parts
        }
        var part = this
        while (true) {
            val index = part.indexOf(separator)
            if (index == -1) {
                break
            }
            if (index != 0) {
                val string = part.substring(0, index)
                parts.add(string)
            }

            val start = index + separator.length
            part = part.substring(start)

        }
        if (part.isNotEmpty()) {
            parts.add(part)
        }
        return parts
    }

    fun readMaxCpuFreq(): String =
        try {
            val reader =
                BufferedReader(FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))
            // An empty file makes readLine return null, which fails the non-null String type and
            // lands in the outer catch, giving an empty string.
            val line: String = reader.readLine()
            try {
                reader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            line
        }
        catch (e: Exception) {
            e.printStackTrace();""
        }

    fun getCoreCount(): String {
        return runOrDefault({
            return@runOrDefault Runtime.getRuntime().availableProcessors().toString()
        }, "")
    }

    fun getCpuModel(): String {
        return runOrDefault({
            return@runOrDefault cpuInfoMap[cpuInfoKeys[0]] ?: ""
        }, "")
    }

    fun getDeviceName(): String =
        runOrDefault({
            var userName: String? = null
            // The DEVICE_NAME setting exists from API 25; below that, or when the setting is
            // empty, Build.DEVICE is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                userName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
            }
            return@runOrDefault if (userName.isNullOrEmpty()) Build.DEVICE else userName
        }, "")
}
