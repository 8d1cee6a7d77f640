// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.HashMap;
import java.util.Map;

/** One SQLite database file (name + ".db" in the context's database folder) and its tables. */
public final class DatabaseDefinition {
    private final Context context;
    private final String name;
    private DatabaseWrapper wrapper;
    private final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    DatabaseDefinition(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            // The file is opened with no version, and nothing here reads the @Database version, so
            // no upgrade or migration ever runs, unlike DBFlow's open helper.
            wrapper = new DatabaseWrapper(context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null));
        }
        return wrapper;
    }

    @SuppressWarnings("unchecked")
    synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            adapter = new ModelAdapter<>(table, this);
            // Each table is created on the first use of its adapter with CREATE TABLE IF NOT
            // EXISTS, not when the database is created as in DBFlow, so a table already in the
            // file keeps its old columns.
            getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(table, adapter);
        }
        return adapter;
    }

    /** Runs the transaction inside one SQLite transaction. */
    public void executeTransaction(ITransaction transaction) {
        SQLiteDatabase database = getWritableDatabase().getDatabase();
        database.beginTransaction();
        try {
            transaction.execute(getWritableDatabase());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
