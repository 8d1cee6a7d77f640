package com.github.bean.app;

/**
 * Answer to a device-data post; a successful one may carry a new caId.
 */
public class DeviceDataPostResultBean {
    private boolean result;
    /**
     * Null unless the answer carried one.
     */
    private String caId;

    public boolean isResult() {
        return result;
    }

    public String getCaId() {
        return caId;
    }
}
