package com.github.bean.operation;

import com.github.bean.model.BookStore;

import java.util.List;

/**
 * The rankings page: its tab titles and every ranked book, each tagged with its ranking type and
 * title.
 */
public class RankListBean {
    public List<String> rankingTitle;
    /**
     * Null until filled in; neither list starts out empty.
     */
    public List<BookStore.DataBean> rankingBooksList;
}
