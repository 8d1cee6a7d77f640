// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.structure.database.transaction;

import java.util.List;

/** A query run off the main thread; its result is handed to the callback on the main thread. */
public final class QueryTransaction {
    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> result);
    }
}
