/*
 * Opens the download SQLite database and hands all schema work to the owning DownloadDatabase:
 * first creation calls createTables, while any version change, up or down, checks for the
 * "downloading" table and passes it to addMissingColumns with a DownloadingTable, or calls
 * createTables when the table is absent.
 */
package com.elnoren.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载数据库的打开帮助类
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {
    final DownloadDatabase manager;

    public DatabaseOpenHelper(DownloadDatabase manager, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.manager = manager;
    }

    public DatabaseOpenHelper(DownloadDatabase manager, Context context, String name) {
        // The version defaults to 1, so opening later with a higher version through the
        // four-argument constructor is what makes SQLiteOpenHelper call onUpgrade.
        this(manager, context, name, 1);
    }

    public DatabaseOpenHelper(DownloadDatabase manager, Context context, String name, int version) {
        this(manager, context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        manager.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (manager.tableExists(db, "downloading")) {
            manager.addMissingColumns(db, new DownloadingTable(), null);
        } else {
            manager.createTables(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades reuse the upgrade path, so SQLiteOpenHelper's default downgrade exception is
        // never thrown here.
        onUpgrade(db, oldVersion, newVersion);
    }
}
