package com.github.bean.enumclz;

/**
 * Kind of a reader page; the head page is the book's opening page before the first chapter.
 */
public enum PageType {
    HEAD_PAGE
}
