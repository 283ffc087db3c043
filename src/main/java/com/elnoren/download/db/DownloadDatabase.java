package com.elnoren.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * 下载功能的数据库管理
 */
public class DownloadDatabase {
    private static DownloadDatabase instance;
    private DatabaseOpenHelper helper = null;
    private Context context = null;

    /**
     * Calls getWritableDb so the helper exists and the database is opened as soon as the instance
     * is built.
     */
    private DownloadDatabase(Context context) {
        this.context = context;
        getWritableDb();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore their
     * context argument and return the existing one.
     */
    public synchronized static DownloadDatabase getInstance(Context context) {
        if (null == instance) {
            // Keeps the application context rather than the caller's, so the long-lived static
            // instance does not hold on to a shorter-lived context.
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 创建数据库表的方法
     *
     * @param database sqlite数据库
     */
    public void createTables(SQLiteDatabase database) {
        // IF NOT EXISTS makes a repeat call a no-op; with DownloadingTable the statement becomes
        // CREATE TABLE IF NOT EXISTS downloading(id text,url text,existLen integer,totalLen
        // integer).
        database.execSQL("CREATE TABLE IF NOT EXISTS downloading(" + buildColumnDefinitions(new DownloadingTable()) + ")");
    }

    /**
     * 构建字段信息语句的函数
     *
     * @param tableSchema 字段信息类
     * @return 字段信息语句
     */
    private String buildColumnDefinitions(TableSchema tableSchema) {
        StringBuffer columnDefinitions = new StringBuffer();
        final String[] columns = tableSchema.getColumnNames();
        final String[] columnTypes = tableSchema.getColumnTypes();
        // Each type string carries its own leading space, so name plus type reads like "existLen
        // integer"; the types array must be at least as long as the names array, and null or empty
        // arrays yield an empty string.
        if (columns != null && columnTypes != null && columns.length > 0 && columnTypes.length > 0) {
            columnDefinitions.append(columns[0]).append(columnTypes[0]);
            for (int i = 1; i < columns.length; i++) {
                columnDefinitions.append(",").append(columns[i]).append(columnTypes[i]);
            }
        }
        return columnDefinitions.toString();
    }

    /**
     * * 判断某张表是否存在
     *
     * @param db        数据库
     * @param tableName 表名
     * @return 是否存在
     */
    final boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        StringBuilder sql = new StringBuilder();
        sql.append("select ").append("name").append(" from ").append("sqlite_master").append(" where type='table' and ").append("name").append(" = '")
                .append(tableName).append("'");
        final Cursor cursor = db.rawQuery(sql.toString(), null);
        if (null != cursor) {
            // Any matching sqlite_master row means the table exists; the cursor is closed in
            // either case.
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查询数据库表格是否有需要添加的列，有则添加
     *
     * @param db          数据库
     * @param tableSchema 表结构信息
     * @param tableName   表名
     * @return 是否有添加字段
     */
    final boolean addMissingColumns(SQLiteDatabase db, TableSchema tableSchema, String tableName) {
        Cursor c = null;
        // A null table name falls back to the schema's own table name.
        if (tableName == null) {
            tableName = tableSchema.getTableName();
        }
        StringBuilder sql = new StringBuilder();
        sql.append("pragma table_info (").append(tableName).append(")");
        try {
            c = db.rawQuery(sql.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        boolean addColumn = false;
        if (c != null) {
            StringBuffer infoBuffer = new StringBuffer();
            infoBuffer.append(" ADD ");
            int index = 0;
            String[] existingColumnNames = new String[c.getCount()];
            while (c.moveToNext()) {
                existingColumnNames[index] = c.getString(c.getColumnIndex("name"));
                index += 1;
            }
            c.close();
            String[] columns = tableSchema.getColumnNames();
            String[] columnTypes = tableSchema.getColumnTypes();
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                boolean columnExists = false;
                // Truncates back to the " ADD " prefix so each missing column gets its own
                // statement; a table holding only id and url gets ALTER TABLE downloading ADD
                // existLen integer, then a second one for totalLen.
                infoBuffer.setLength(5); // " ADD ".length()
                for (int k = 0; k < existingColumnNames.length; k++) {
                    // Names are matched with String.equals, so the check is exact and
                    // case-sensitive.
                    if (existingColumnNames[k].equals(column)) {
                        columnExists = true;
                        break;
                    }
                }
                if (!columnExists) {
                    infoBuffer.append(column).append(columnTypes[i]);
                    db.execSQL("ALTER TABLE " + tableName + infoBuffer.toString());
                    addColumn = true;
                }
            }
        }
        return addColumn;
    }

    /**
     * 获得可写的sqlite数据库
     *
     * @return 可写的sqlite数据库
     */
    public SQLiteDatabase getWritableDb() {
        // The helper is created once and shared with getReadableDb, and both pass the same
        // database file name.
        if (null == helper)
            helper = new DatabaseOpenHelper(this, context, "chaoxingdownload.sqlite3");
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDb() {
        if (null == helper)
            helper = new DatabaseOpenHelper(this, context, "chaoxingdownload.sqlite3");
        return helper.getReadableDatabase();
    }

}
