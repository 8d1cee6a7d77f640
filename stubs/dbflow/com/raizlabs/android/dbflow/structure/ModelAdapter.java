// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Maps a table class to its table by reflection over its fields: creation, rows to and from objects. */
public final class ModelAdapter<T> {
    private final Class<T> table;
    private final DatabaseDefinition database;
    private final String tableName;
    private final List<Field> columns = new ArrayList<>();
    private final List<Field> primaryKeys = new ArrayList<>();
    private Field autoIncrement;

    public ModelAdapter(Class<T> table, DatabaseDefinition database) {
        this.table = table;
        this.database = database;
        Table annotation = table.getAnnotation(Table.class);
        tableName = annotation.name().isEmpty() ? table.getSimpleName() : annotation.name();
        for (Class<?> c = table; c != null && c != BaseModel.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                boolean annotated = field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(PrimaryKey.class);
                // A field whose type sqlType rejects is silently not a column here: a char, or any
                // object other than a String, byte[], a boxed number or a Boolean. DBFlow instead
                // stores a Date through its built-in converter and an enum by its name.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || sqlType(field.getType()) == null
                        || !(annotated || annotation.allFields())) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    primaryKeys.add(field);
                    if (key.autoincrement()) {
                        autoIncrement = field;
                    }
                }
            }
        }
        if (primaryKeys.isEmpty()) {
            throw new IllegalArgumentException(table + " has no @PrimaryKey");
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        } else if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        } else if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) {
            return type == char.class ? null : "INTEGER";
        }
        return null;
    }

    public static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null && !column.name().isEmpty() ? column.name() : field.getName();
    }

    public String getTableName() {
        return tableName;
    }

    public Class<T> getTable() {
        return table;
    }

    public DatabaseWrapper getWrapper() {
        return database.getWritableDatabase();
    }

    public String getCreationQuery() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(tableName).append("`(");
        for (Field field : columns) {
            sql.append('`').append(columnName(field)).append("` ").append(sqlType(field.getType()));
            if (field == autoIncrement) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            sql.append(", ");
        }
        if (autoIncrement == null) {
            sql.append("PRIMARY KEY(");
            for (Field field : primaryKeys) {
                sql.append('`').append(columnName(field)).append("`,");
            }
            sql.setLength(sql.length() - 1);
            sql.append("))");
        } else {
            sql.setLength(sql.length() - 2);
            sql.append(')');
        }
        return sql.toString();
    }

    /** A SQL argument for a value: booleans as 1/0, the rest as text (SQLite's column affinity converts it). */
    public static String toArg(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }

    private Object get(Field field, T model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private ContentValues toValues(T model, boolean withAutoIncrement) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Object value = get(field, model);
            String name = columnName(field);
            if (field == autoIncrement && (!withAutoIncrement || value == null || ((Number) value).longValue() == 0)) {
                continue;
            } else if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private String keyWhere() {
        StringBuilder where = new StringBuilder();
        for (Field field : primaryKeys) {
            where.append(where.length() == 0 ? "" : " AND ").append('`').append(columnName(field)).append("`=?");
        }
        return where.toString();
    }

    private String[] keyArgs(T model) {
        String[] args = new String[primaryKeys.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = toArg(get(primaryKeys.get(i), model));
        }
        return args;
    }

    public boolean exists(T model) {
        try (Cursor cursor = getWrapper().rawQuery("SELECT 1 FROM `" + tableName + "` WHERE " + keyWhere(),
                keyArgs(model))) {
            return cursor.moveToFirst();
        }
    }

    public boolean save(T model) {
        // If the row exists but the update changes no row, this returns false. DBFlow's save goes
        // on to insert the model in that case.
        boolean saved = exists(model) ? updateRow(model) : insertRow(model) >= 0;
        if (saved) {
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.SAVE);
        }
        return saved;
    }

    public long insert(T model) {
        long id = insertRow(model);
        if (id >= 0) {
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.INSERT);
        }
        return id;
    }

    private long insertRow(T model) {
        long id = getWrapper().insert(tableName, toValues(model, true));
        if (id >= 0 && autoIncrement != null) {
            try {
                Class<?> type = autoIncrement.getType();
                autoIncrement.set(model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return id;
    }

    private boolean updateRow(T model) {
        return getWrapper().update(tableName, toValues(model, false), keyWhere(), keyArgs(model)) > 0;
    }

    public boolean update(T model) {
        boolean updated = updateRow(model);
        if (updated) {
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.UPDATE);
        }
        return updated;
    }

    public boolean delete(T model) {
        // DBFlow sets an autoincrement key back to 0 after a delete. Here the model keeps the
        // deleted row's id, so a later save finds no row and inserts again under that same id.
        boolean deleted = getWrapper().delete(tableName, keyWhere(), keyArgs(model)) > 0;
        if (deleted) {
            DirectModelNotifier.get().notifyModelChanged(model, BaseModel.Action.DELETE);
        }
        return deleted;
    }

    /** A new object of the table class filled from the cursor's current row. */
    public T load(Cursor cursor) {
        try {
            Constructor<T> constructor = table.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(columnName(field));
                // A NULL or missing column leaves whatever the no-argument constructor set, such
                // as a field initialiser's value. DBFlow's generated loader writes null there, or
                // 0 for a primitive.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                Object value;
                if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == byte[].class) {
                    value = cursor.getBlob(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == short.class || type == Short.class) {
                    value = cursor.getShort(index);
                } else if (type == byte.class || type == Byte.class) {
                    value = (byte) cursor.getInt(index);
                } else {
                    value = cursor.getInt(index);
                }
                field.set(model, value);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
