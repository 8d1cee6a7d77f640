package com.github.bean.database.table;

import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/** A place in a book the reader can jump back to. */
@Table(database = AppDatabase.class, name = "book_mark")
public class BookMark extends ParcelableModel {
    public static final Creator<BookMark> CREATOR = creator(BookMark.class);

    /**
     * Leave id at 0 when inserting; the database assigns the next number.
     */
    @PrimaryKey(autoincrement = true)
    public long id;
    public String bookId;
    public String chapterId;
    public int position;
}
