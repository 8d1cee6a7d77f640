/*
 * Top-level mutable CPU lookup keys and values, reached from Java as CpuInfoHolder.
 */
@file:JvmName("CpuInfoHolder")

package com.jalriza.device

val cpuInfoKeys: MutableList<String> = mutableListOf("Processor", "Hardware")
var cpuInfoMap: MutableMap<String, String> = mutableMapOf()
