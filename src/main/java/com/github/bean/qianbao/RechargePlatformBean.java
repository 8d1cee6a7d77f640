package com.github.bean.qianbao;

import com.github.bean.zhifu.ZhifuBean;

import java.util.List;

/**
 * A payment platform with its top-up amounts. checked 1 marks the server's default.
 */
public class RechargePlatformBean {
    /** Google Play: paid through the billing SDK and used before the server's list arrives. */
    public static final int GOOGLE = 1;

    private int code;
    private String platform;
    private String payment;
    private int checked;
    /**
     * Null when the answer has no amounts for this platform.
     */
    private List<ZhifuBean> rules_info;

    /**
     * Built locally with no payment or amounts: rules_info stays null and checked 0.
     */
    public static RechargePlatformBean createGooglePlatform() {
        RechargePlatformBean bean = new RechargePlatformBean();
        bean.code = GOOGLE;
        bean.platform = "google pay";
        return bean;
    }

    /**
     * Only Google Play pays through the SDK; the other platforms create an order and pay on its
     * approval page.
     */
    public static boolean useSdk(RechargePlatformBean platform) {
        // A null platform counts as not SDK, so it takes the order route.
        return platform != null && platform.code == GOOGLE;
    }

    public int getCode() {
        return code;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPayment() {
        return payment;
    }

    public int getChecked() {
        return checked;
    }

    public List<ZhifuBean> getRules_info() {
        return rules_info;
    }
}
