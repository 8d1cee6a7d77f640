package com.github.bean.zhifu;

/**
 * An auto-pay setting of the reader.
 */
public class AutoZhifuBean {
}
