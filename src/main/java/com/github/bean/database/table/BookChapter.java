package com.github.bean.database.table;

import com.github.bean.database.AppDatabase;
import com.github.bean.model.ChapterIntroBean;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

/**
 * A chapter of a book's catalog as the server sends it (field names are its JSON keys), kept per
 * book so the catalog opens offline.
 */
@Table(database = AppDatabase.class, name = "book_chapter")
public class BookChapter extends ParcelableModel {
    public static final Creator<BookChapter> CREATOR = creator(BookChapter.class);

    /**
     * book_id with chapter_id is the key: a chapter id is unique only within its book, and saving
     * the same pair again replaces that row.
     */
    @PrimaryKey
    public String book_id;
    @PrimaryKey
    public String chapter_id;
    public String cid;
    public String com_book_id;
    public String title;
    public String url;
    public String txt;
    public String update_time;
    public int price;
    /** 0 free, 1 paid. */
    public int need_pay;
    /** Position in the catalog, so the stored list comes back in order. */
    public int sort;
    /**
     * Travels with the parcel, since ParcelableModel writes every field as JSON.
     */
    public ChapterIntroBean introBean;

    /**
     * Any need_pay other than 0 counts as paid.
     */
    public boolean isFree() {
        return need_pay == 0;
    }

    public String getCid() {
        return cid;
    }

    public String getCom_book_id() {
        return com_book_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getTitle() {
        return title;
    }

    public int getNeed_pay() {
        return need_pay;
    }
}
