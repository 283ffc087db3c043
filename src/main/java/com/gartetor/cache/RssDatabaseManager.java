package com.gartetor.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.gartetor.school.UserPrefs;

public class RssDatabaseManager {

    /**
     * Created on the first database request and reused afterwards; the readable and writable
     * getters share it.
     */
    private RssDatabaseHelper helper = null;
    private Context context = null;
    private static RssDatabaseManager instance;


    /**
     * Requests the writable database at once, so the file is opened when the singleton is first
     * built rather than on the first query.
     */
    private RssDatabaseManager(Context context) {
        this.context = context;
        getWritableDb();
    }

    /**
     * Lazily builds the single instance under the class lock, passing it the application context.
     */
    public synchronized static RssDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new RssDatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Applies only to a signed-in owner, meaning one that is not null, not empty and not "guest".
     * It stamps the stored school id and the current time onto that owner's collections rows whose
     * schoolID is null or not positive. For example, with school id 12 and owner u1, rows of u1
     * with schoolID 0 or null become 12 with a fresh lastUpdate, and a row already at 5 is left
     * alone.
     */
    final void updateSchoolIds(SQLiteDatabase db) {
        int schoolId = UserPrefs.getSchoolId(context);
        String owner = UserPrefs.getUsername(context);

        if (owner != null && !owner.equals("") && !owner.equals("guest")) {
            // schoolId and the time are integers concatenated into the SQL, while owner is bound
            // through the placeholder.
            String sql = "update collections set schoolID=" + schoolId + ", "
                    + "lastUpdate=" + System.currentTimeMillis() + " where "
                    + "owner=?" + " and "
                    + "(schoolID is null or schoolID<=0)";
            db.execSQL(sql, new Object[]{owner});
        }
    }

    /**
     * Deletes every collections row whose siteID begins with fixed_site_id. In LIKE each
     * underscore matches any single character, so the prefix is matched loosely.
     */
    final void removeFixedSites(SQLiteDatabase db) {
        String whereClause = "siteID like 'fixed_site_id%'";
        db.delete("collections", whereClause, null);
    }

    /**
     * For appId "42" this runs CREATE TABLE IF NOT EXISTS "site42" with the SiteTable columns. A
     * null appId does nothing. An existing table is left unchanged, so new columns reach it only
     * through migrateSiteTables.
     */
    public void createSiteTable(SQLiteDatabase db, String appId) {
        if (appId != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append("\"").append("site").append(appId).append("\"");
            sql.append("(").append(buildColumnDefinitions(new SiteTable())).append(")");
            db.execSQL(sql.toString());
        }
    }

    /**
     * appId is not checked here; a null is appended as the text null, producing the name
     * scannedRecordsnull.
     */
    public void createScannedRecordsTable(SQLiteDatabase db, String appId) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("\"").append("scannedRecords").append(appId).append("\"");
        sql.append("(").append(buildColumnDefinitions(new ScannedRecordsTable())).append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Builds "favorite" plus appId with the FavoriteTable columns; as with scannedRecords, a null
     * appId is appended as the text null.
     */
    public void createFavoriteTable(SQLiteDatabase db, String appId) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("\"").append("favorite").append(appId).append("\"");
        sql.append("(").append(buildColumnDefinitions(new FavoriteTable())).append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Uses plain CREATE TABLE without IF NOT EXISTS, so it throws SQLiteException when collections
     * already exists and fits only a database that lacks the table.
     */
    final void createCollectionsTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append("collections");
        sql.append("(").append(buildColumnDefinitions(new CollectionsTable())).append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Plain CREATE TABLE as well, so it throws when usersetting already exists.
     */
    final void createUserSettingTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append("usersetting");
        sql.append("(").append(buildColumnDefinitions(new UserSettingTable())).append(")");
        db.execSQL(sql.toString());
    }

    /**
     * IF NOT EXISTS lets this run on every start without error when the table is already present.
     */
    public void createRssActionHistoryTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("rss_action_history");
        sql.append("(").append(buildColumnDefinitions(new ActionHistoryTable())).append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Called by the BookDownloadRepository constructor each time that singleton is built.
     */
    public void createBookDownloadAssistTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(BookDownloadAssistTable.tableName);
        sql.append("(").append(buildColumnDefinitions(new BookDownloadAssistTable())).append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Joins each name with its type and separates the pairs with commas. For example, names
     * {username, wifi_only} with types {" text not null primary key", " integer default 0"} give
     * "username text not null primary key,wifi_only integer default 0". The result is an empty
     * string when either array is null or empty, and types must be at least as long as names.
     */
    private String buildColumnDefinitions(TableContract tableDef) {
        StringBuffer sb = new StringBuffer();
        String[] names = tableDef.getColumns();
        String[] types = tableDef.getColumnTypes();
        if (names == null || types == null || names.length <= 0 || types.length <= 0) {
            return sb.toString();
        }

        sb.append(names[0]).append(types[0]);
        for (int i = 1; i < names.length; i++) {
            sb.append(",").append(names[i]).append(types[i]);
        }
        return sb.toString();
    }

    /**
     * 为所有以site开头的表补齐缺失的列
     */
    final void migrateSiteTables(SQLiteDatabase db) {
        // LIKE 'site%' picks every table whose name starts with site, matching ASCII letters
        // without regard to case.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like 'site%';", null);
        if (c == null) {
            return;
        }

        while (c.moveToNext()) {
            String tableName = c.getString(c.getColumnIndex("name"));
            addMissingColumns(db, new SiteTable(), String.format("\"%s\"", tableName));
        }
    }

    /**
     * 为所有以favorite开头的表补齐缺失的列
     */
    final void migrateFavoriteTables(SQLiteDatabase db) {
        // Picks every table whose name starts with favorite, including the per-app ones.
        Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like 'favorite%';", null);
        if (c == null) {
            return;
        }

        while (c.moveToNext()) {
            String tableName = c.getString(c.getColumnIndex("name"));
            addMissingColumns(db, new FavoriteTable(), String.format("\"%s\"", tableName));
        }
    }

    /**
     * 判断table是否存在
     */
    final boolean tableExists(SQLiteDatabase db, String tableName) {
        // The name is placed inside single quotes in the SQL and compared exactly; one or more
        // matching rows means the table exists.
        boolean exists = false;
        String sql = "select name from sqlite_master where type='table' and name = '" + tableName + "'";
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            if (c.getCount() > 0) {
                exists = true;
            }
            c.close();
        }
        return exists;
    }


    /**
     * 处理表结构的数据库迁移
     *
     * @param db        数据库
     * @param tableDef  表结构
     * @param tableName 表名: 如果为空, 默认为TableContract.getTableName();
     */
    final boolean addMissingColumns(SQLiteDatabase db, TableContract tableDef, String tableName) {
        StringBuffer sql = new StringBuffer(" ADD ");
        if (tableName == null) {
            tableName = tableDef.getTableName();
        }
        Cursor c = null;
        try {
            c = db.rawQuery("pragma table_info (" + tableName + ")", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        boolean changed = false;
        String[] names, types;
        String name;

        if (c != null) {
            String[] oldNames = new String[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                oldNames[i++] = c.getString(c.getColumnIndex("name"));
            }
            c.close();

            names = tableDef.getColumns();
            types = tableDef.getColumnTypes();

            for (int k = 0; k < names.length; k++) {
                name = names[k];
                // Cuts the buffer back to the five characters of " ADD ", so each statement holds
                // one column, e.g. " ADD version integer default 0".
                sql.setLength(5);
                boolean exists = false;
                for (int j = 0; j < oldNames.length; j++) {
                    if (oldNames[j].equals(name)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    sql.append(name).append(types[k]);
                    db.execSQL("ALTER TABLE " + tableName + sql.toString());
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * 获取可写db
     */
    public SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new RssDatabaseHelper(this, context, "rssCache.sqlite3");
        }
        return helper.getWritableDatabase();
    }

    /**
     * 获取可读db
     */
    public SQLiteDatabase getReadableDb() {
        if (helper == null) {
            helper = new RssDatabaseHelper(this, context, "rssCache.sqlite3");
        }
        return helper.getReadableDatabase();
    }
}
