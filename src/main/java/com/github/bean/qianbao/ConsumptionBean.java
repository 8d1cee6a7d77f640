package com.github.bean.qianbao;

/** One chapter purchase of the wallet: the book and chapter, and the coins and bonus it cost. */
public class ConsumptionBean {
    public String title;
    public String chapter_title;
    /**
     * Coins and bonus together make the cost, e.g. 30 coins plus 20 bonus.
     */
    public int coins;
    public int bonus;
    public String createTime;
}
