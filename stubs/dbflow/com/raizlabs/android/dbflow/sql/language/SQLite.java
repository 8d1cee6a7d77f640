// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/** Entry to the query builders. */
public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    /** DELETE FROM the table, with the conditions given to where(), run by execute(). */
    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, true);
    }
}
