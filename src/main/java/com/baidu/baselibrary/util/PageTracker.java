package com.baidu.baselibrary.util;

/** The page being read ("" once the reader is closed). */
public class PageTracker {
    private static String currentPage = "";

    public static void setCurrentPage(String page) {
        // Any value, null included, replaces the last one.
        currentPage = page;
    }
}
