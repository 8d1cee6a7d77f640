/*
 * Typed column handles that DBFlow queries use to pick one book's stored chapters by book_id and
 * order them by sort.
 */
package com.github.bean.database.table;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of BookChapter that queries name. */
public final class BookChapter_Table {
    public static final Property<String> book_id = new Property<>(BookChapter.class, "book_id");
    public static final Property<Integer> sort = new Property<>(BookChapter.class, "sort");
}
