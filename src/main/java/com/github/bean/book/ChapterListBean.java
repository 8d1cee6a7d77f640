package com.github.bean.book;

import com.github.bean.database.table.BookChapter;

import java.util.List;

/** A book's catalog as the chapters endpoint sends it. */
public class ChapterListBean {
    public List<BookChapter> chapters;

    /**
     * Hands out the list itself, so changes to it show in this bean.
     */
    public List<BookChapter> getChapters() {
        return chapters;
    }
}
