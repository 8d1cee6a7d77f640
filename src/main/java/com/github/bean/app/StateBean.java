package com.github.bean.app;

/**
 * Account state: status 0 normal, 1 being deleted, 2 deleted. For an action, result says whether
 * it succeeded and reason gives the state that refused it.
 */
public class StateBean {
    private int status;
    private boolean result;
    /**
     * Only meaningful when result is false; it uses the same codes as status.
     */
    private int reason;

    public int getStatus() {
        return status;
    }

    public boolean isResult() {
        return result;
    }

    public int getReason() {
        return reason;
    }
}
