/*
 * Process-wide singleton that lazily opens the "scholarship.sqlite3" database through
 * SearchDatabaseHelper and supplies the schema work the helper calls back into. On first creation
 * the helper invokes createTables, which builds search_history from SearchHistoryTable's parallel
 * name and type arrays. On a version change it uses tableExists and addMissingColumns to append
 * columns the schema declares but the file lacks. The constructor opens a writable database at
 * once, so the file is created or upgraded during the first getInstance.
 */
package com.gartetor.scholarship.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class SearchDatabase {

    private SearchDatabaseHelper helper = null;

    private static SearchDatabase instance;

    private Context appContext = null;

    private SearchDatabase(Context context) {
        this.appContext = context;
        getWritableDb();
    }

    public synchronized static SearchDatabase getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // shorter-lived context.
            instance = new SearchDatabase(context.getApplicationContext());
        }

        return instance;
    }

    public void createTables(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("CREATE TABLE IF NOT EXISTS ").append(SearchHistoryTable.TABLE_NAME).append("(")
                .append(buildColumnsSql(new SearchHistoryTable())).append(")");
        db.execSQL(buffer.toString());
    }

    private String buildColumnsSql(TableSchema table) {
        final StringBuffer buffer = new StringBuffer();
        String[] names = table.getColumnNames();
        String[] types = table.getColumnTypes();
        if (names != null && types != null && names.length > 0 && types.length > 0) {
            // Type strings carry their own leading space, e.g. "keyword" + " text" gives "keyword
            // text", so no separator is added. Types must be at least as long as names and in
            // matching order. Empty arrays yield an empty string.
            buffer.append(names[0]).append(types[0]);
            for (int i = 1; i < names.length; ++i) {
                buffer.append(",").append(names[i]).append(types[i]);
            }
        }

        return buffer.toString();
    }

    final boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exists = false;
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name = '" + tableName + "'",
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                exists = true;
            }
            cursor.close();
        }

        return exists;
    }

    final void addMissingColumns(SQLiteDatabase db, TableSchema table, String newTableName) {
        String targetTableName = newTableName == null ? table.getTableName() : newTableName;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("pragma table_info (" + targetTableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (null != cursor) {
            StringBuffer buffer = new StringBuffer(" ADD ");
            String[] existsColumn = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                existsColumn[i] = cursor.getString(cursor.getColumnIndex("name"));
                ++i;
            }
            cursor.close();
            String[] columnNames = table.getColumnNames();
            String[] columnTypes = table.getColumnTypes();
            for (i = 0; i < columnNames.length; ++i) {
                String columnName = columnNames[i];
                // Length 5 is " ADD ", so this drops the previous column and reuses the prefix;
                // e.g. a missing "channel" yields "ALTER TABLE search_history ADD channel
                // integer".
                buffer.setLength(5);
                boolean exists = false;
                for (int n = 0; n < existsColumn.length; n++) {
                    if (existsColumn[n].equals(columnName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    buffer.append(columnName).append(columnTypes[i]);
                    db.execSQL("ALTER TABLE " + targetTableName + buffer.toString());
                }
            }
        }
    }

    public SQLiteDatabase getWritableDb() {
        if (null == helper) {
            // Created once and shared by both accessors, so readable and writable handles come
            // from the same helper at version 1.
            helper = new SearchDatabaseHelper(this, appContext, "scholarship.sqlite3");
        }
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        if (null == helper) {
            helper = new SearchDatabaseHelper(this, appContext, "scholarship.sqlite3");
        }
        return helper.getReadableDatabase();
    }
}
