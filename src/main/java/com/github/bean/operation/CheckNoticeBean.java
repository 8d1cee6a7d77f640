package com.github.bean.operation;

/**
 * A service notice; when shown it blocks the app.
 */
public class CheckNoticeBean {
    private int is_show;
    public String content;

    /**
     * Any value other than 1, including the default 0, reads as hidden.
     */
    public boolean is_show() {
        return is_show == 1;
    }
}
