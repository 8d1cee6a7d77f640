package com.github.bean.zhifu;

/**
 * Answer to an order query or repair; its callers only need the success.
 */
public class RechargeQueryBean {
}
