/*
 * Creates and migrates the school, area and city tables through DbManager's schema helpers. A
 * fresh database gets all three tables. On a version increase, a missing table is created; a table
 * that is present is first emptied when the old version is below DbConfig's constant, and then
 * brought up to its schema by adding any absent columns.
 */
package com.gartetor.school.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gartetor.school.UserPrefs;

import java.util.Set;

class DbOpenHelper extends SQLiteOpenHelper {

    final DbManager manager;

    public DbOpenHelper(DbManager manager, Context context, String dbName,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
        this.manager = manager;
        // Points the manager's context at the one given here, replacing whatever getInstance
        // stored.
        this.manager.context = context;
    }

    public DbOpenHelper(DbManager manager, Context context, String dbName) {
        // Uses the version from DbConfig, so the schema version changes only when that constant
        // does.
        this(manager, context, dbName, DbConfig.VERSION_CODE_CONST);
    }

    public DbOpenHelper(DbManager manager, Context context, String dbName, int versionCode) {
        this(manager, context, dbName, null, versionCode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        manager.createTable(db, new SchoolTable(), null);
        manager.createTable(db, new AreaTable(), null);
        manager.createTable(db, new CityTable(), null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Read once before any table is created, so all three checks below see the pre-upgrade
        // set.
        Set<String> tableNames = manager.getTableNames(db);
        
        if(newVersion > oldVersion){
            
            if (tableNames.contains("t_schools")) {
                if (oldVersion < DbConfig.VERSION_CODE_CONST) {
                    db.delete("t_schools", null, null);
                    // Clearing the school rows also resets the saved version preference.
                    UserPrefs.setVersion(manager.context, "");
                }
                manager.addMissingColumns(db, new SchoolTable(), null);
            } else {
                manager.createTable(db, new SchoolTable(), null);
            }
        }
        
        if(newVersion > oldVersion){
            
            if (tableNames.contains("t_areas")) {
                
                if (oldVersion < DbConfig.VERSION_CODE_CONST) {
                    db.delete("t_areas", null, null);
                }
                manager.addMissingColumns(db, new AreaTable(), null);
            } else {
                manager.createTable(db, new AreaTable(), null);
            }
        }
        if(newVersion > oldVersion){
            if (tableNames.contains("t_citys")) {
                
                if (oldVersion < DbConfig.VERSION_CODE_CONST) {
                    db.delete("t_citys", null, null);
                }
                manager.addMissingColumns(db, new CityTable(), null);
            } else {
                manager.createTable(db, new CityTable(), null);
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Passes through to onUpgrade, where every step sits behind newVersion > oldVersion, so a
        // downgrade changes nothing.
        onUpgrade(db, oldVersion, newVersion);
    }
}
