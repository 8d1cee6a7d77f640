// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/** SELECT * ... */
public final class Select {
    public <T> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
