/*
 * Opens the local SQLite file watersaudidb.db through SQLiteOpenHelper, which calls onCreate on
 * first open to build the orderDetails table and onUpgrade when the stored version is lower than
 * DB_VERSION.
 */
package com.belnovio.admin.moyasaudi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_FILE_NAME = "watersaudidb.db";
    /**
     * Raising this number makes onUpgrade drop and recreate orderDetails on existing installs,
     * discarding every stored row.
     */
    public static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ItemsTable.OrderDetailsLocal.SQL_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ItemsTable.OrderDetailsLocal.SQL_DELETE);
        onCreate(db);
    }
}
