package com.github.bean.qianbao;

/**
 * Wallet balances: coins, bonus, bonus expiring soon, and the top-up discount in percent.
 */
public class QianbaoBean {
    public int primaryBalance;
    public int secondaryBalance;
    public int expiringSoon;
    /**
     * 10 stands for 10 percent, not a fraction such as 0.10.
     */
    public int discount;
}
