package com.github.bean.reader;

import com.github.bean.database.table.BookChapter;
import com.github.bean.enumclz.PageType;

import java.util.ArrayList;
import java.util.List;

/** One laid-out page of the reader: its chapter, kind, load status and lines. */
public class PageData {
    public BookChapter bookChapter;
    public String bookTitle;
    public String chapterTitle;
    public PageType pageType;
    public int status;
    /**
     * Created empty, so a page with no lines loops zero times instead of throwing.
     */
    public List<LineInfo> lines = new ArrayList<>();

    public BookChapter getBookChapter() {
        return bookChapter;
    }
}
