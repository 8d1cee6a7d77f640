package com.github.bean.model;

/**
 * Pay state of a chapter: whether it must be bought, its price, and whether the balance falls short.
 */
public class ChapterIntroBean {
    public boolean needPay;
    /**
     * Boxed: null when the server leaves it out, apart from false.
     */
    public Boolean notEnough;
    public int price;

    /** A top-up rule offered for chapter purchases. */
    public static class RechargeRulesBean {
    }
}
