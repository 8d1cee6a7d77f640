// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

/** One condition of a WHERE clause: a column, an operation and a value passed as a parameter. */
public final class Operator<T> {
    private final NameAlias nameAlias;
    private String operation;
    private Object value;

    private Operator(NameAlias nameAlias) {
        this.nameAlias = nameAlias;
    }

    public static <T> Operator<T> op(NameAlias nameAlias) {
        return new Operator<>(nameAlias);
    }

    private Operator<T> is(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        return this;
    }

    /** Equal; a null value tests IS NULL. */
    public Operator<T> eq(T value) {
        return value == null ? isNull() : is("=", value);
    }

    public Operator<T> notEq(T value) {
        return value == null ? is(" IS NOT NULL", null) : is("!=", value);
    }

    public Operator<T> isNull() {
        return is(" IS NULL", null);
    }

    public Operator<T> greaterThan(T value) {
        return is(">", value);
    }

    public Operator<T> lessThan(T value) {
        return is("<", value);
    }

    public Operator<T> lessThanOrEq(T value) {
        return is("<=", value);
    }

    /** Appends this condition's SQL, with ? for its value, and the value to the arguments. */
    void appendTo(StringBuilder sql, List<String> args) {
        sql.append(nameAlias.getQuery()).append(operation);
        if (value != null) {
            // DBFlow writes the value into the SQL text itself; this stub binds it as a ?
            // argument.
            sql.append('?');
            args.add(ModelAdapter.toArg(value));
        }
    }
}
