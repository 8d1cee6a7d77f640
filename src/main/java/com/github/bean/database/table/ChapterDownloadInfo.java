/*
 * Queues chapter downloads as rows keyed by chapter URL, so a URL is held at most once, and del
 * drops a row by that URL.
 */
package com.github.bean.database.table;

import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/** A chapter waiting to be downloaded, removed once its content is saved. */
@Table(database = AppDatabase.class, name = "chapter_download_info")
public class ChapterDownloadInfo extends ParcelableModel {
    public static final Creator<ChapterDownloadInfo> CREATOR = creator(ChapterDownloadInfo.class);
    /**
     * Column handle that del uses to match the url primary key.
     */
    private static final Property<String> URL = new Property<>(ChapterDownloadInfo.class, "url");

    @PrimaryKey
    public String url;
    public String bookId;
    public String chapterId;
    public String chapterName;
    public String updateTime;

    /**
     * Deletes the row whose url equals the given one; with url as the primary key that is at most
     * one row, and an unknown url deletes nothing.
     */
    public static void del(String url) {
        SQLite.delete(ChapterDownloadInfo.class).where(URL.eq(url)).execute();
    }
}
