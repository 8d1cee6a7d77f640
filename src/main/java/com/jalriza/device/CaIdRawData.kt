/*
 * Holds raw device readings as nullable strings, each null until set. DeviceManager fills an
 * instance from CaIdCollector and serialises it to JSON to detect changes between runs. It then
 * passes fourteen of these fields, one by one, to the guest-post and refresh requests.
 */
package com.jalriza.device

class CaIdRawData {
    var coresCount: String? = null
    var cpuProcessor: String? = null
    var cpuFrequency: String? = null
    var totalStorage: String? = null
    var totalMemory: String? = null
    var display: String? = null
    var phoneBrand: String? = null
    var phoneModel: String? = null
    var phoneSysVersion: String? = null
    var kernelVersion: String? = null
    var screenInches: String? = null
    var sysUpdateTime: String? = null
    var country: String? = null
    var timeZone: String? = null
    var language: String? = null
    var simOperator: String? = null
    var bootTime: String? = null
    var phoneUserName: String? = null

    /**
     * Prints every field by name in declaration order; a field that was never set prints as null,
     * so the output shows which readings are missing.
     */
    override fun toString(): String {
        return "CaIdRawData(coresCount=$coresCount, cpuProcessor=$cpuProcessor, cpuFrequency=$cpuFrequency, " +
                "totalStorage=$totalStorage, totalMemory=$totalMemory, display=$display, phoneBrand=$phoneBrand, " +
                "phoneModel=$phoneModel, phoneSysVersion=$phoneSysVersion, kernelVersion=$kernelVersion, " +
                "screenInches=$screenInches, sysUpdateTime=$sysUpdateTime, country=$country, timeZone=$timeZone, " +
                "language=$language, simOperator=$simOperator, bootTime=$bootTime, phoneUserName=$phoneUserName)"
    }
}
