// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/** The table of a query; conditions and ordering follow in Where. */
public final class From<T> extends Where<T> {
    From(Class<T> table, boolean delete) {
        super(table, delete);
    }
}
