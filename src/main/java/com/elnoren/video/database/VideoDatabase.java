/*
 * Opens the app's SQLite database and holds the helpers that create tables and upgrade their
 * schemas. Each create method joins a TableSchema's name and type arrays through
 * buildColumnDefinitions and runs CREATE TABLE IF NOT EXISTS, so rerunning it does nothing.
 * tableExists and addMissingColumns inspect an existing database, so new schema columns can be
 * added in place. getWritableDatabase builds the open helper lazily; getVideos and delete go
 * through DownloadDao2.
 */
package com.elnoren.video.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabase {
    /**
     * Created on the first getWritableDatabase call and reused after that.
     */
    private VideoDbOpenHelper dbHelper = null;
    private Context context = null;

    private static VideoDatabase instance;

    /**
     * Stores the context as given; only getInstance converts it to the application context.
     */
    public VideoDatabase(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads cannot both see null and build separate instances.
     */
    public static synchronized VideoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public boolean delete(String videoId) {
        return DownloadDao2.getInstance(context).deleteTask(videoId);
    }

    /** The local videos of page pageIndex (from 0), pageSize a page. */
    public List<VideoItem> getVideos(int pageSize, int pageIndex) {
        List<VideoItem> videos = new ArrayList<VideoItem>();
        // The limit string is offset and then count. For example, pageSize 20 with pageIndex 2
        // gives "40,20", which skips 40 rows and returns the next 20. There is no ORDER BY, so
        // rows come in SQLite's order.
        Cursor cursor = getWritableDatabase().query(LocalVideoTable.tableName, null, null, null, null, null, null,
                pageIndex * pageSize + "," + pageSize);
        while (cursor.moveToNext()) {
            videos.add(DownloadDao2.getInstance(context).readTask(cursor));
        }
        cursor.close();
        return videos;
    }

    public void createVideoSeriesTable(SQLiteDatabase db) {
        VideoSeriesTable tableSchema = new VideoSeriesTable();
        // IF NOT EXISTS leaves an existing table and its columns unchanged, so columns added to a
        // schema later reach old databases only through addMissingColumns.
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " \"" + tableSchema.getTableName() + "\"" + "(" +
                buildColumnDefinitions(tableSchema) + ")");
    }

    public void createLocalVideoTable(SQLiteDatabase db) {
        LocalVideoTable tableSchema = new LocalVideoTable();
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " \"" + tableSchema.getTableName() + "\"" + "(" +
                buildColumnDefinitions(tableSchema) + ")");
    }

    public void createPlayListTable(SQLiteDatabase db) {
        PlayListTable tableSchema = new PlayListTable();
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " \"" + tableSchema.getTableName() + "\"" +
                "(" + buildColumnDefinitions(tableSchema) + ")");
    }

    public void createVideoCategoryTable(SQLiteDatabase db) {
        VideoCategoryTable tableSchema = new VideoCategoryTable();
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " \"" + tableSchema.getTableName() + "\"" +
                "(" + buildColumnDefinitions(tableSchema) + ")");
    }

    public void createPlayRecordTable(SQLiteDatabase db) {
        PlayRecordTable tableSchema = new PlayRecordTable();
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " \"" + tableSchema.getTableName() + "\"" +
                "(" + buildColumnDefinitions(tableSchema) + ")");
    }

    public void createDownloadDataTable(SQLiteDatabase db) {
        DownloadDataTable tableSchema = new DownloadDataTable();
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " \"" + tableSchema.getTableName() + "\"" +
                "(" + buildColumnDefinitions(tableSchema) + ")");
    }

    /**
     * Joins names[i] with types[i], separated by commas, giving for example video_id INTEGER NOT
     * NULL,thread_id TEXT NOT NULL. Null or empty arrays give an empty string. columnTypes must be
     * at least as long as columnNames, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private String buildColumnDefinitions(TableSchema tableSchema) {
        StringBuffer columnDefinitions = new StringBuffer();
        String[] columnNames = tableSchema.getColumnNames();
        String[] columnTypes = tableSchema.getColumnTypes();
        if (columnNames != null && columnTypes != null && columnNames.length > 0 && columnTypes.length > 0) {
            columnDefinitions.append(columnNames[0]).append(columnTypes[0]);
            for (int i = 1; i < columnNames.length; i++) {
                columnDefinitions.append(",").append(columnNames[i]).append(columnTypes[i]);
            }
        }
        return columnDefinitions.toString();
    }

    /**
     * True when sqlite_master lists a table with exactly this name; a null cursor gives false.
     */
    final boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        String sql = "select name from sqlite_master where type='table' and name = '" + tableName + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    //增加column
    final void addMissingColumns(SQLiteDatabase db, TableSchema tableSchema, String tableName) {
        // A null tableName falls back to the schema's own name, so one schema can also be checked
        // against a table stored under another name.
        if (tableName == null) {
            tableName = tableSchema.getTableName();
        }
        Cursor cursor = null;
        try {
            // table_info returns one row per existing column. If the call throws, the error is
            // printed, cursor stays null and nothing is altered.
            cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            StringBuffer sql = new StringBuffer(" ADD ");
            String[] existingColNames = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                existingColNames[index] = cursor.getString(cursor.getColumnIndex("name"));
                index++;
            }
            cursor.close();
            String[] columnNames = tableSchema.getColumnNames();
            String[] columnTypes = tableSchema.getColumnTypes();
            for (int i = 0; i < columnNames.length; i++) {
                String colName = columnNames[i];
                // " ADD " is five characters, so this cuts the buffer back to that prefix before
                // each column. Each missing column then gets its own statement, such as ALTER
                // TABLE local_video ADD module_id INTEGER.
                sql.setLength(5);
                //判断是否存在此列
                boolean columnExists = false;
                for (int j = 0; j < existingColNames.length; j++) {
                    // The comparison is exact and case-sensitive.
                    if (existingColNames[j].equals(colName)) {
                        columnExists = true;
                        break;
                    }
                }
                if (!columnExists) {
                    //创建column
                    sql.append(colName).append(columnTypes[i]);
                    db.execSQL("ALTER TABLE " + tableName + sql.toString());
                }
            }
        }
    }

    /**
     * Every call returns the helper's writable database. The helper is built once, with this
     * object and the file name ssvideo.db.
     */
    public SQLiteDatabase getWritableDatabase() {
        if (dbHelper == null) {
            dbHelper = new VideoDbOpenHelper(this, context, "ssvideo.db");
        }
        return dbHelper.getWritableDatabase();
    }
}
