// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/** A column or other name in a query; quoted with backticks unless built raw. */
public final class NameAlias {
    private final String name;
    private final boolean raw;

    private NameAlias(Builder builder) {
        name = builder.name;
        raw = builder.raw;
    }

    /** A builder whose name goes into SQL as written, such as * or ?. */
    public static Builder rawBuilder(String name) {
        Builder builder = new Builder(name);
        builder.raw = true;
        return builder;
    }

    /** The name as it goes into SQL. */
    public String getQuery() {
        return raw ? name : "`" + name + "`";
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public static final class Builder {
        private final String name;
        private boolean raw;

        public Builder(String name) {
            this.name = name;
        }

        public NameAlias build() {
            return new NameAlias(this);
        }
    }
}
