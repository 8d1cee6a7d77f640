package com.github.bean.model;

/**
 * A suggested solution shown beside the hot searches.
 */
public class SolutionBean {
}
