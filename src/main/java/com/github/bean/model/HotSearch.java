package com.github.bean.model;

/**
 * The hot-search answer.
 */
public class HotSearch {
}
