package com.drabetro.cloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmstopcloud.librarys.database.BaseDao;

/**
 * The app's DAO over its local database (subscribed channels, read items, collects, likes).
 * All instances share one connection to the database file.
 *
 * @param <T> the entity type the caller stores through it
 */
public class MenuChildDao<T> extends BaseDao<T> {

    private static final String DB_NAME = "cms_cloud.db";
    private static final int DB_VERSION = 1;

    private static DbHelper sHelper;

    public MenuChildDao(Context context) {
        super(helper(context));
    }

    private static synchronized DbHelper helper(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application (a fresh process, or a test's new app) gets its own connection.
        if (sHelper == null || sHelper.context != appContext) {
            sHelper = new DbHelper(appContext);
        }
        return sHelper;
    }

    /**
     * Opens the file. The tables are not listed here: BaseDao creates each one from its entity
     * class when that class is first used.
     */
    private static final class DbHelper extends SQLiteOpenHelper {
        final Context context;

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables come into being on first use; a new file starts empty.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only version; there is nothing older to upgrade.
        }
    }
}
