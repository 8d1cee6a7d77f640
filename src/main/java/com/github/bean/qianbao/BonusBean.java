package com.github.bean.qianbao;

/**
 * One bonus record of the wallet: how much was granted, from what, and when.
 */
public class BonusBean {
    /**
     * A whole number; createTime stays text and is not parsed here.
     */
    public int amount;
    public String source;
    public String createTime;
}
