package com.github.bean.zhifu;

/**
 * A top-up amount: coins (rechargeFace), bonus (rechargeGive) and price. productPrice is the
 * store's formatted price, rechargeMoney the price in US dollars.
 */
public class ZhifuBean {
    public int id;
    public boolean checked;
    public String platformProductId;
    public String productPrice;
    /**
     * The dollar price as text; parse it rather than comparing strings.
     */
    public String rechargeMoney;
    public int rechargeFace;
    public int rechargeGive;
    public double favourablePercent;
    public boolean is_hot;
}
