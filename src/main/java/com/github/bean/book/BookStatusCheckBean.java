package com.github.bean.book;

/**
 * Answer to a book update check; its callers only wait for it.
 */
public class BookStatusCheckBean {
}
