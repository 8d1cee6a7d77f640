/*
 * Typed column handles for book_info queries; BookInfo.query and hasRecord pair book_id with
 * user_id, which together form the primary key, so each lookup matches at most one user's row of a
 * book.
 */
package com.github.bean.database.table;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of BookInfo that queries name. */
public final class BookInfo_Table {
    public static final Property<String> book_id = new Property<>(BookInfo.class, "book_id");
    public static final Property<String> user_id = new Property<>(BookInfo.class, "user_id");
    public static final Property<String> com_book_id = new Property<>(BookInfo.class, "com_book_id");
    public static final Property<String> updated = new Property<>(BookInfo.class, "updated");
}
