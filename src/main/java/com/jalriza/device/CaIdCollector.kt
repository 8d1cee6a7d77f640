/*
 * Gathers hardware and system facts into a CaIdRawData record. fetchCaId builds new CPU, memory,
 * screen, software and locale providers on every call, copies each value they report into the
 * record, logs the time taken and the record, and returns it. The record stays in the singleton's
 * field until the next call replaces it.
 */
package com.jalriza.device

import android.app.ActivityManager
import android.content.Context
import log.Logger

/**
 * This is a process-wide singleton, but fetchCaId rebuilds caIdInfo on every call, so concurrent
 * callers share and overwrite one record.
 */
class CaIdCollector private constructor() {
    private lateinit var caIdInfo: CaIdRawData

    companion object {
        /**
         * The SYNCHRONIZED lazy creates exactly one collector, even when the first calls race.
         */
        private val instanceLazy: Lazy<CaIdCollector> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CaIdCollector() }
        fun getInstance(): CaIdCollector = instanceLazy.value
    }

    fun fetchCaId(context: Context): CaIdRawData {
        val time = System.currentTimeMillis()
        // The memory and screen providers get the application context; the CPU provider gets the
        // caller's context, which it uses to read the device-name setting.
        val appContext: Context = context.applicationContext
        // Each call starts a fresh record, so nothing from an earlier call carries over into it.
        caIdInfo = CaIdRawData()
        val softwareInfoProvider = SoftwareInfoProvider()
        val cpuInfoProvider = CpuInfoProvider(context)
        val memoryInfoProvider = MemoryInfoProvider(appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        val deviceInfoProvider = DeviceInfoProvider()
        val screenInfoProvider = ScreenInfoProvider(appContext)

        val cpuCoreNum = cpuInfoProvider.getCoreCount()
        val cpuModel = cpuInfoProvider.getCpuModel()
        val cpuMaxFrequency = cpuInfoProvider.readMaxCpuFreq()
        val deviceName = cpuInfoProvider.getDeviceName()
        caIdInfo.coresCount = cpuCoreNum
        caIdInfo.cpuProcessor = cpuModel
        caIdInfo.cpuFrequency = cpuMaxFrequency
        caIdInfo.phoneUserName = deviceName

        // 存储与内存
        val readableStorageSize = memoryInfoProvider.formatTotalStorage()
        val totalMemorySize = memoryInfoProvider.formatTotalMemory()
        caIdInfo.totalStorage = readableStorageSize
        caIdInfo.totalMemory = totalMemorySize

        // 屏幕
        val resolution = screenInfoProvider.screenResolution
        val screenSize = screenInfoProvider.screenSize
        caIdInfo.display = resolution
        // The record keeps the screen size as text, so its exact form follows that value's
        // toString.
        caIdInfo.screenInches = screenSize.toString()

        //--------------------------------------手机--------------------------------------
        val brand = softwareInfoProvider.getPhoneBrand()
        val model = softwareInfoProvider.getPhoneModel()
        val sysVersion = softwareInfoProvider.getPhoneSysVersion()
        val kernelVersion = softwareInfoProvider.getKernelVersion()
        val sysUpdateTime = softwareInfoProvider.getSysUpdateTime()
        val bootTime = softwareInfoProvider.getBootTime()
        caIdInfo.phoneBrand = brand
        caIdInfo.phoneModel = model
        caIdInfo.phoneSysVersion = sysVersion
        caIdInfo.kernelVersion = kernelVersion
        caIdInfo.sysUpdateTime = sysUpdateTime
        caIdInfo.bootTime = bootTime

        // 其他
        val country = deviceInfoProvider.getCountry()
        val timezone = deviceInfoProvider.getTimeZone()
        val language = deviceInfoProvider.getLanguage()
        val simOperator = deviceInfoProvider.getSimOperator()
        caIdInfo.country = country
        caIdInfo.timeZone = timezone
        caIdInfo.language = language
        caIdInfo.simOperator = simOperator

        // Logs the milliseconds spent since the time taken at the top of the method.
        Logger.log("fetchCaId--->time-->"+(System.currentTimeMillis()-time))
        Logger.log(caIdInfo.toString())
        return caIdInfo
    }
}
