/*
 * A read-only top-up record: the money paid and the platform name are kept as text, the coins
 * credited and the extra coins given as whole numbers, and the time as text.
 */
package com.github.bean.qianbao;

/**
 * One top-up record.
 */
public class TopUpBean {
    private String moneyAmount;
    private String rechargePlatformName;
    private int rechargeAmount;
    private int giveAmount;
    private String createTime;

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public String getRechargePlatformName() {
        return rechargePlatformName;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public int getGiveAmount() {
        return giveAmount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
