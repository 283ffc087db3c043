/*
 * SQLiteOpenHelper that forwards schema events to its owning SearchDatabase. First creation builds
 * the tables. Upgrade and downgrade both only add columns missing from search_history, never
 * dropping or recreating it.
 */
package com.gartetor.scholarship.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SearchDatabaseHelper extends SQLiteOpenHelper {

    final SearchDatabase owner;

    public SearchDatabaseHelper(SearchDatabase owner, Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    public SearchDatabaseHelper(SearchDatabase owner, Context context, String name) {
        // The form SearchDatabase uses fixes version 1 and passes a null cursor factory.
        this(owner, context, name, 1);
    }

    public SearchDatabaseHelper(SearchDatabase owner, Context context, String name, int version) {
        this(owner, context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        owner.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (owner.tableExists(db, SearchHistoryTable.TABLE_NAME)) {
            owner.addMissingColumns(db, new SearchHistoryTable(), null);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replaces the platform default, which throws on downgrade, with the same add-columns
        // path.
        onUpgrade(db, oldVersion, newVersion);
    }
}
