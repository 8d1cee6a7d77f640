// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, not served by any registry): works over android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/** Holds the configuration and opens each database on first use. */
public final class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
    }

    /** The database whose holder class is given. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) {
            DatabaseConfig databaseConfig = config.databaseConfigs.get(databaseClass);
            String name = databaseConfig != null && databaseConfig.databaseName != null ? databaseConfig.databaseName : null;
            Database annotation = databaseClass.getAnnotation(Database.class);
            if (name == null) {
                name = annotation != null && !annotation.name().isEmpty() ? annotation.name() : databaseClass.getSimpleName();
            }
            // Any class gets a database here; DBFlow throws for one without @Database.
            database = new DatabaseDefinition(config.context, name);
            databases.put(databaseClass, database);
        }
        return database;
    }

    /** The adapter of a table class, its table created in its database if missing. */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        Table annotation = table.getAnnotation(Table.class);
        if (annotation == null) {
            throw new IllegalArgumentException(table + " has no @Table");
        }
        return getDatabase(annotation.database()).getModelAdapter(table);
    }
}
