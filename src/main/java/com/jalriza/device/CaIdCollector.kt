package com.jalriza.device

import android.app.ActivityManager
import android.content.Context
import log.Logger

/**
 * This is a process-wide singleton, but fetchCaId rebuilds mCaIdInfo on every call, so concurrent
 * callers share and overwrite one record.
 */
class CaIdCollector private constructor() {
    private lateinit var mCaIdInfo: CaIdRawData

    companion object {
        /**
         * SYNCHRONIZED ensures only one instance is created, even under concurrent first access.
         */
        private val instanceLazy: Lazy<CaIdCollector> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CaIdCollector() }
        fun getInstance(): CaIdCollector = instanceLazy.value
    }

    fun fetchCaId(context: Context): CaIdRawData {
        val time = System.currentTimeMillis()
        val appContext: Context = context.applicationContext
        mCaIdInfo = CaIdRawData()
        val softwareInfoProvider = SoftwareInfoProvider()
        val championship = CpuInfoProvider(context)
        // Each provider reads its data in its constructor, so the slow work happens here. Failed
        // reads leave defaults such as "" or 0.0.
        val memoryInfoProvider = MemoryInfoProvider(appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        val deviceInfoProvider = DeviceInfoProvider()
        val action = ScreenInfoProvider(appContext)

        val cpuCoreNum = championship.getCoreCount()
        val cpuModel = championship.getCpuModel()
        val cpuMaxFrequency = championship.readMaxCpuFreq()
        val deviceName = championship.getDeviceName()
        mCaIdInfo.coresCount = cpuCoreNum
        mCaIdInfo.cpuProcessor = cpuModel
        mCaIdInfo.cpuFrequency = cpuMaxFrequency
        mCaIdInfo.phoneUserName = deviceName

        // 存储与内存
        val readableStorageSize = memoryInfoProvider.formatTotalStorage()
        val totalMemorySize = memoryInfoProvider.formatTotalMemory()
        mCaIdInfo.totalStorage = readableStorageSize
        mCaIdInfo.totalMemory = totalMemorySize

        // 屏幕
        val resolution = action.mScreenResolution
        val screenSize = action.screenSize
        mCaIdInfo.display = resolution
        mCaIdInfo.screenInches = screenSize.toString()

        //--------------------------------------手机--------------------------------------
        val brand = softwareInfoProvider.getPhoneBrand()
        val model = softwareInfoProvider.getPhoneModel()
        val sysVersion = softwareInfoProvider.getPhoneSysVersion()
        val kernelVersion = softwareInfoProvider.getKernelVersion()
        val sysUpdateTime = softwareInfoProvider.getSysUpdateTime()
        val bootTime = softwareInfoProvider.getBootTime()
        mCaIdInfo.phoneBrand = brand
        mCaIdInfo.phoneModel = model
        mCaIdInfo.phoneSysVersion = sysVersion
        mCaIdInfo.kernelVersion = kernelVersion
        mCaIdInfo.sysUpdateTime = sysUpdateTime
        mCaIdInfo.bootTime = bootTime

        // 其他
        val country = deviceInfoProvider.getCountry()
        val timezone = deviceInfoProvider.getTimeZone()
        val language = deviceInfoProvider.getLanguage()
        val simOperator = deviceInfoProvider.getSimOperator()
        mCaIdInfo.country = country
        mCaIdInfo.timeZone = timezone
        mCaIdInfo.language = language
        mCaIdInfo.simOperator = simOperator

        // Logs the elapsed milliseconds for the whole collection, then the full record.
        Logger.log("fetchCaId--->time-->"+(System.currentTimeMillis()-time))
        Logger.log(mCaIdInfo.toString())
        return mCaIdInfo
    }
}
