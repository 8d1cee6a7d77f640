package com.github.bean.operation;

import com.github.bean.database.table.BookInfo;

import java.util.List;

/** A group of books recommended on the shelf; type is their marketing type. */
public class BookShelfRecommendBookBean {
    /**
     * Not initialised here, so null until it is filled in.
     */
    public int type;
    public List<BookInfo> books;

    public int getType() {
        return type;
    }

    public List<BookInfo> getBooks() {
        return books;
    }
}
