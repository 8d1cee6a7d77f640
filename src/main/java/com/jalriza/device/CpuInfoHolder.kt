@file:JvmName("CpuInfoHolder")

package com.jalriza.device

/**
 * Labels looked up in CPU info. The shared map is mutable and has no synchronization.
 */
val hardApplication: MutableList<String> = mutableListOf("Processor", "Hardware")
var hardFirmware: MutableMap<String, String> = mutableMapOf()
