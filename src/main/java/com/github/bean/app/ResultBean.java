package com.github.bean.app;

/**
 * A bare result flag; 0 means the server refused the action.
 */
public class ResultBean {
    /**
     * An int defaults to 0, so an answer without this field reads as a refusal.
     */
    private int result;

    public int getResult() {
        return result;
    }
}
