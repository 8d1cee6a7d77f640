package com.github.bean.zhifu;

/**
 * Purchase details of a chapter.
 */
public class PurchaseInfoBean {
}
