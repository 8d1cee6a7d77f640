package com.github.bean.app;

/**
 * One language the app offers; the settings screen only counts them.
 */
public class LanguageItemBean {
}
