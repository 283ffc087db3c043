/*
 * Opens the SQLite database through SQLiteOpenHelper and hands every schema step to the shared
 * RssDatabaseManager. A new database gets three tables from onCreate. An upgrade or downgrade
 * instead checks each known table and either adds missing columns or creates the table. It then
 * runs the favorite and site migrations.
 */
package com.gartetor.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class RssDatabaseHelper extends SQLiteOpenHelper {

    final RssDatabaseManager manager;


    public RssDatabaseHelper(RssDatabaseManager manager, Context context, String name, int version) {
        this(manager, context, name, null, version);
    }

    public RssDatabaseHelper(RssDatabaseManager manager, Context context, String name) {
        // Without an explicit version, 21 is passed on to SQLiteOpenHelper, which compares it with
        // the stored version to choose onCreate, onUpgrade or onDowngrade.
        this(manager, context, name, 21);
    }

    public RssDatabaseHelper(RssDatabaseManager manager, Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.manager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        manager.createCollectionsTable(db);
        manager.createUserSettingTable(db);
        manager.createBookDownloadAssistTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (manager.tableExists(db, "usersetting")) {
            manager.addMissingColumns(db, new UserSettingTable(), null);
        } else {
            manager.createUserSettingTable(db);
        }
        if (manager.tableExists(db, "collections")) {
            boolean collectionsAdd = manager.addMissingColumns(db, new CollectionsTable(), null);
            // The school-id update and fixed-site removal run only when addMissingColumns returns
            // true and the stored version is below 14.
            if (collectionsAdd && oldVersion < 14) {
                manager.updateSchoolIds(db);
                manager.removeFixedSites(db);
            }
        } else {
            manager.createCollectionsTable(db);
        }
        // The action history and weibo user tables are only patched here; they are never created
        // when absent.
        if (manager.tableExists(db, "rss_action_history")) {
            manager.addMissingColumns(db, new ActionHistoryTable(), null);
        }

        if (manager.tableExists(db, "t_weibouser")) {
            manager.addMissingColumns(db, new WeiboUserTable(), null);
        }

        if (manager.tableExists(db, BookDownloadAssistTable.tableName)) {
            manager.addMissingColumns(db, new BookDownloadAssistTable(), null);
        } else {
            manager.createBookDownloadAssistTable(db);
        }

        // These migrations run after all table checks, on every version change in either
        // direction.
        manager.migrateFavoriteTables(db);
        manager.migrateSiteTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

}
