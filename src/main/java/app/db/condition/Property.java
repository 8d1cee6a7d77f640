/*
 * Wraps a DBFlow NameAlias for one column and builds comparison Operators from it. Each comparison
 * method gets a fresh Operator from getOperation, so calls share no state and can form separate
 * conditions. The query name and toString both come from the alias.
 */
package app.db.condition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

import com.raizlabs.android.dbflow.sql.language.Operator;
import query.QueryProvider;

/**
 * {@link Property} 表示对应数据库表中的一个数据库字段
 */
public class Property<T> implements SqlOperable<Property<T>>, QueryProvider {
    protected NameAlias nameAlias;              // 数据库字段的别名
    /**
     * May be null, as it is in both shared constants.
     */
    @Nullable final Class<?> type;              // 这个Field的class类型

    // 以 * 为名称的字段
    public static final Property<String> ALL_PROPERTY = new Property<>(null, NameAlias.rawBuilder("*").build());

    // 以 ? 为名称的参数占位字段
    public static final Property<?> PARAMETER_PROPERTY = new Property<>(null, NameAlias.rawBuilder("?").build());

    /**
     * A null dbfName leaves nameAlias null; the field is protected, so only a subclass could set
     * it afterwards.
     */
    public Property(@Nullable Class<?> type, @Nullable String dbfName) {
        this.type = type;
        if (dbfName != null) {
            this.nameAlias = new NameAlias.Builder(dbfName).build();
        }
    }

    /**
     * Takes a ready alias, as the raw * and ? constants do.
     */
    public Property(@Nullable Class<?> type, @NonNull NameAlias nameAlias) {
        this.type = type;
        this.nameAlias = nameAlias;
    }

    /**
     * 表示 = 条件操作
     */
    @NonNull
    public Operator<T> eq(@Nullable T value) {
        return this.getOperation().eq(value);
    }

    @NonNull
    protected Operator<T> getOperation() {
        return Operator.op(getNameAlias());
    }

    /**
     * 表示 != 条件操作
     */
    @NonNull
    public Operator<T> notEq(@Nullable T other) {
        return this.getOperation().notEq(other);
    }

    /**
     * 表示 is null 表达式
     */
    @NonNull
    public Operator isNull() {
        return this.getOperation().isNull();
    }

    /**
     * 表示 > 比较操作
     */
    @NonNull
    public Operator<T> greaterThan(@NonNull T other) {
        return this.getOperation().greaterThan(other);
    }

    @NonNull
    @Override
    public NameAlias getNameAlias() {
        return this.nameAlias;
    }

    @NonNull
    public Operator<T> lessThan(@Nullable T other) {
        return this.getOperation().lessThan(other);
    }

    /**
     * Returns the string representation of the Name of this operator.
     *
     * @return The string representation of the Name of this operator.
     */
    @Override
    public String getQueryName() {
        // Uses the alias's query form, while toString uses its plain string form.
        return getNameAlias().getQuery();
    }

    @Override
    public String toString() {
        return this.getNameAlias().toString();
    }
}
