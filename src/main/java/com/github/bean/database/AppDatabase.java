package com.github.bean.database;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The app's database; its file name comes from R.string.database_name (AppStartup.initDatabase).
 */
@Database(name = "AppDatabase", version = 1)
public final class AppDatabase {
}
