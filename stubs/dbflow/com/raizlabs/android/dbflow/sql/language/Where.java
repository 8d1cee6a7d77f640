// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/** A SELECT or DELETE on one table: its conditions (joined by AND), ordering and limit, and how it is run. */
public class Where<T> {
    private final Class<T> table;
    private final boolean delete;
    private final List<Operator<?>> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private int limit = -1;

    Where(Class<T> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public Where<T> where(Operator<?>... operators) {
        for (Operator<?> operator : operators) {
            conditions.add(operator);
        }
        return this;
    }

    public Where<T> and(Operator<?> operator) {
        conditions.add(operator);
        return this;
    }

    public Where<T> orderBy(Property<?> property, boolean ascending) {
        orders.add(property.getNameAlias().getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String whereClause(List<String> args) {
        StringBuilder sql = new StringBuilder();
        for (Operator<?> condition : conditions) {
            sql.append(sql.length() == 0 ? "" : " AND ");
            condition.appendTo(sql, args);
        }
        return sql.length() == 0 ? null : sql.toString();
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        String where = whereClause(args);
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(adapter.getTableName()).append('`');
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orders));
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = adapter.getWrapper().rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                result.add(adapter.load(cursor));
            }
        }
        return result;
    }

    /** The first row, or null. */
    public T querySingle() {
        limit = 1;
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Runs a delete and tells the table's listeners. */
    public void execute() {
        if (!delete) {
            queryList();
            return;
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        adapter.getWrapper().delete(adapter.getTableName(), whereClause(args), args.toArray(new String[0]));
        DirectModelNotifier.get().notifyTableChanged(table, BaseModel.Action.DELETE);
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
