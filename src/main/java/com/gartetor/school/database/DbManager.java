/*
 * Owns the single SQLiteOpenHelper for the app database and the schema helpers it calls back into.
 * getWritableDb and getReadableDb create DbOpenHelper on first use. During onCreate and onUpgrade
 * that helper calls createTable, getTableNames and addMissingColumns here, each driven by a
 * TableSchema's name, column names and types.
 */
package com.gartetor.school.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.HashSet;
import java.util.Set;

public class DbManager {
    
    private static DbManager instance;
    
    /**
     * Package-private because DbOpenHelper replaces it in its constructor and reads it when
     * clearing preferences.
     */
    Context context = null;
    
    private DbOpenHelper helper = null;
    
    private DbManager(Context context) {
        this.context = context;
    }
    
    /**
     * sqlite_master also lists indexes, views and triggers, so the set can hold more than table
     * names; it is null only if the query returned no cursor.
     */
    Set<String> getTableNames(SQLiteDatabase db) {
        Set<String> tableNames = null;
        String sql = "select name from sqlite_master;";
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            tableNames = new HashSet<String>();
            while(c.moveToNext()) {
                String name = c.getString(c.getColumnIndex("name"));
                tableNames.add(name);
            }
            c.close();
        }
        return tableNames;
    }
    
    /**
     * The statement names the schema's own table, since buildCreateSql is passed a null name.
     */
    final void createTable(SQLiteDatabase db, TableSchema ts, String tbName) {
        String createSql = buildCreateSql(ts, null);
        db.execSQL(createSql);
    }
    
    /**
     * For names {id, name} and types {" integer", " text"} this yields CREATE TABLE IF NOT EXISTS
     * "t"(id integer,name text). The types array needs at least as many entries as the names
     * array, and empty arrays give an empty column list.
     */
    private String buildCreateSql(TableSchema ts, String name) {
        
        String tbName = name == null ? ts.getTableName() : name;
        
        StringBuffer ccSql = new StringBuffer();
        ccSql.append("CREATE TABLE IF NOT EXISTS \"").append(tbName).append("\"");
        ccSql.append("(");
        String[] columnNames = ts.getColumnNames();
        String[] columnTypes = ts.getColumnTypes();
        if (columnNames != null && columnTypes != null && 
                columnNames.length > 0 && columnTypes.length > 0) {
            ccSql.append(columnNames[0]).append(columnTypes[0]);
            for (int i = 1, len = columnNames.length; i < len; i++) {
                ccSql.append(",").append(columnNames[i]).append(columnTypes[i]);
            }
        }
        ccSql.append(")");
        return ccSql.toString();
    }
    
    final void addMissingColumns(SQLiteDatabase db, TableSchema ts, String tbname) {
        
        Cursor c = null;
        String tbName = tbname == null ? ts.getTableName() : tbname;
        try {
            c = db.rawQuery("pragma table_info (" + tbName+ ")", null);
        } catch(SQLiteException e) {
            e.printStackTrace();
        }
        
        if (c != null) {
            StringBuffer alterSql = new StringBuffer(" ADD ");
            String[] dbColNames = new String[c.getCount()];
            int colIndex = 0;
            while(c.moveToNext()) {
                // get name, and type could also be got from col 2
                dbColNames[colIndex++] = c.getString(c.getColumnIndex("name"));
            }
            c.close();
            
            String[] columnNames = ts.getColumnNames();
            String[] columnTypes = ts.getColumnTypes();
            
            for (int i = 0, len = columnNames.length; i < len; i++) {
                String name = columnNames[i];
                // setLength(5) cuts the buffer back to its " ADD " prefix, so each statement reads
                // like ALTER TABLE t_citys ADD level integer.
                alterSql.setLength(5);
                boolean find = false;
                for (int j = 0, dbColLen = dbColNames.length; j < dbColLen; j++) {
                    if (dbColNames[j].equals(name)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    alterSql.append(name).append(columnTypes[i]);
                    String addStat = "ALTER TABLE " + tbName + alterSql.toString();
                    db.execSQL(addStat);
                }
            }
        }
    
    }
    
    /**
     * The first caller's context is kept in the static instance for as long as the class stays
     * loaded.
     */
    public synchronized static DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }
    
    public SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new DbOpenHelper(this, context, DbConfig.DATABASE_FILE_NAME);
        }
        return helper.getWritableDatabase();
    }
    
    public SQLiteDatabase getReadableDb() {
        if (helper == null) {
            helper = new DbOpenHelper(this, context, DbConfig.DATABASE_FILE_NAME);
        }
        return helper.getReadableDatabase();
    }
}
