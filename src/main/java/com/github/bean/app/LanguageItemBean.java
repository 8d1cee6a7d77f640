package com.github.bean.app;

/**
 * One language the app offers: its code (as LanguageUtil keeps it) and its own name.
 */
public class LanguageItemBean {
    public String code;
    /**
     * Shown as is, so it reads the same whatever language the app is in.
     */
    public String name;
}
