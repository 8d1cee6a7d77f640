package com.baidu.baselibrary.request;

/** Where a GET takes its answer from: the cache alone, or the cache first and then the network. */
public enum DataEnum {
    CACHE_ONLY,
    CACHE_NET
}
