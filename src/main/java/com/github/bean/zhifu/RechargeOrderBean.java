package com.github.bean.zhifu;

/**
 * A created top-up order. approvalUrl is the page to pay on; callbackUrl and repairUrl replace the
 * default pay endpoints.
 */
public class RechargeOrderBean {
    public String orderNo;
    public String approvalUrl;
    public String callbackUrl;
    public String repairUrl;
    /**
     * Whole coin amounts; orderNo names the order in later queries.
     */
    public int primaryAmount;
    public int primaryGiveAmount;
    public int primaryActivityAmount;
}
