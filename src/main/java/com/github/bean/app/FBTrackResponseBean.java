package com.github.bean.app;

/**
 * Answer to a tracking-event upload; code 0 means it was accepted.
 */
public class FBTrackResponseBean {
    /**
     * An int field defaults to 0, so an answer missing code reads as accepted.
     */
    public int code;
    public String msg;
}
