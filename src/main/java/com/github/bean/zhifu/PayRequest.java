package com.github.bean.zhifu;

/**
 * A payment request handed to the pay manager.
 */
public class PayRequest {
}
