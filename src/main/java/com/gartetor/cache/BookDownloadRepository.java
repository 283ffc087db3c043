/*
 * Stores and looks up download-assist records in the bookDownloadAssist table, keyed by the ssid
 * column. One shared instance, from getInstance, takes its database from the RssDatabaseManager
 * singleton and creates the table when it is first built. saveRecord picks an update or an insert
 * by first calling existsBySsid. findBySsid maps a row back onto a BookDownloadAssistInfo, and the
 * d column carries the remark. The insert and update methods are synchronized on the repository
 * instance, while the reads are not.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.BookDownloadAssistInfo;

public class BookDownloadRepository {

    /**
     * Shared manager for rssCache.sqlite3; every query and write here goes through it.
     */
    private RssDatabaseManager dbManager;

    private static BookDownloadRepository instance;

    /**
     * The table is created with IF NOT EXISTS, so an existing table keeps its rows; a failure here
     * is only printed, and later queries meet it on their own.
     */
    private BookDownloadRepository(Context context) {
        dbManager = RssDatabaseManager.getInstance(context);
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db != null) {
            try {
                dbManager.createBookDownloadAssistTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the single instance lazily under the class lock and passes it the application
     * context, which lives as long as the process.
     */
    public synchronized static BookDownloadRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BookDownloadRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when the database is not open or no row has this ssid; otherwise it fills a new
     * object from the first matching row only, so any later rows with the same ssid are ignored.
     */
    public BookDownloadAssistInfo findBySsid(String ssid) {
        BookDownloadAssistInfo info = null;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = null;
            String selection = BookDownloadAssistTable.ssidColumn + " = ?";
            String[] selectionArgs = {ssid};
            try {
                // A null projection returns every column, and each is then located by name with
                // getColumnIndex.
                cursor = db.query(
                        BookDownloadAssistTable.tableName,
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null
                );
                if (cursor != null) {
                    // Returning here still runs the finally block, so the cursor is closed.
                    if (cursor.getCount() == 0) return info;
                    info = new BookDownloadAssistInfo();
                    if (cursor.moveToFirst()) {
                        info.setDxNumber(
                                cursor.getString(
                                        cursor.getColumnIndex(
                                                BookDownloadAssistTable.dxNumberColumn
                                        )
                                )
                        );
                        info.setUnitId(
                                cursor.getString(
                                        cursor.getColumnIndex(
                                                BookDownloadAssistTable.unitIdColumn
                                        )
                                )
                        );
                        info.setSsId(
                                cursor.getString(
                                        cursor.getColumnIndex(
                                                BookDownloadAssistTable.ssidColumn
                                        )
                                )
                        );
                        // The column named d is read back as the remark.
                        info.setRemark(
                                cursor.getString(
                                        cursor.getColumnIndex(
                                                BookDownloadAssistTable.dColumn
                                        )
                                )
                        );
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return info;
    }

    /**
     * True only when at least one row has this ssid; false also when the readable database is not
     * open.
     */
    public boolean existsBySsid(String ssid) {
        boolean exists = false;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = null;
            String selection = BookDownloadAssistTable.ssidColumn + " = ?";
            String[] selectionArgs = {ssid};
            try {
                cursor = db.query(
                        BookDownloadAssistTable.tableName,
                        null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null
                );
                if (cursor != null) {
                    int count = cursor.getCount();
                    cursor.close();
                    exists = count > 0;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }

    /**
     * Upsert by ssid: when existsBySsid finds a row, updateRecord rewrites it, otherwise
     * insertRecord adds one. Either way the result is the chosen write's success flag.
     */
    public boolean saveRecord(BookDownloadAssistInfo info) {
        return existsBySsid(info.getSsId()) ? updateRecord(info) : insertRecord(info);
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as success.
     * The schema puts no uniqueness on ssid, so calling this directly for an ssid that is already
     * stored adds a second row.
     */
    public synchronized boolean insertRecord(BookDownloadAssistInfo info) {
        boolean success = false;
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(BookDownloadAssistTable.dxNumberColumn, info.getDxNumber());
            values.put(BookDownloadAssistTable.unitIdColumn, info.getUnitId());
            values.put(BookDownloadAssistTable.ssidColumn, info.getSsId());
            // The remark is stored in the column named d.
            values.put(BookDownloadAssistTable.dColumn, info.getRemark());
            long rowId = db.insert(BookDownloadAssistTable.tableName, null, values);
            if (rowId > 0) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Rewrites all four columns of every row whose ssid matches, writing ssid back with the same
     * value. Returns true when update reports one or more changed rows, and false when none
     * matched or the database is not open.
     */
    public synchronized boolean updateRecord(BookDownloadAssistInfo info) {
        boolean success = false;
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            String whereClause = BookDownloadAssistTable.ssidColumn + " = ?";
            ContentValues values = new ContentValues();
            values.put(BookDownloadAssistTable.dxNumberColumn, info.getDxNumber());
            values.put(BookDownloadAssistTable.unitIdColumn, info.getUnitId());
            values.put(BookDownloadAssistTable.ssidColumn, info.getSsId());
            values.put(BookDownloadAssistTable.dColumn, info.getRemark());
            int result = db.update(BookDownloadAssistTable.tableName, values, whereClause, new String[]{info.getSsId()});
            if (result > 0) {
                success = true;
            }
        }
        return success;
    }
}
