package com.github.bean.zhifu;

/**
 * A paid order the server has not credited yet; it is sent again to the repair endpoint.
 */
public class PendingOrderBean {
    public String order;
    public String outTradeNo;
    public String purchaseToken;
    public String currencyCode;
    public String productId;
    public String itemId;
    public String topUpSource;
    public String bookModule;
    public String bookModuleId;
    /**
     * Boxed, so an order without a position keeps null instead of 0.
     */
    public Integer bookPosition;
    public String source;
}
