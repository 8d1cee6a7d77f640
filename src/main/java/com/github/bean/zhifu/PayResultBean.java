package com.github.bean.zhifu;

/**
 * The result of a chapter purchase.
 */
public class PayResultBean {
}
