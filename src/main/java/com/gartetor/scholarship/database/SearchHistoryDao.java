/*
 * Stores and reads search-history rows (keyword, channel, count and search time) in one SQLite
 * table, through a single lazily created instance built on the shared SearchDatabase. The
 * constructor asks SearchDatabase to create its tables before any query runs. Reads turn each
 * cursor row into a SearchHistory through fromCursor. Writes are synchronized on the instance and
 * return true only when at least one row was affected. Every operation first checks that the
 * database is open, and update and the keyword delete pick rows by keyword plus channel.
 */
package com.gartetor.scholarship.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.scholarship.document.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static SearchHistoryDao instance;

    private SearchDatabase searchDatabase;

    private SearchHistoryDao(Context context) {
        searchDatabase = SearchDatabase.getInstance(context);
        SQLiteDatabase db = searchDatabase.getWritableDb();
        try {
            // Table creation runs once, when the instance is built; any exception is printed and
            // swallowed, so the instance still exists even if creation failed.
            searchDatabase.createTables(db);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized static SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so this long-lived instance does not hold on to a
            // shorter-lived context passed by a caller.
            instance = new SearchHistoryDao(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns null when the database is not open or the cursor is null, and an empty list when no
     * row matches; otherwise rows come newest search time first.
     */
    public List<SearchHistory> queryByChannel(int channel) {
        List<SearchHistory> search_historys = null;
        Cursor cursor = null;
        SQLiteDatabase db = searchDatabase.getReadableDb();
        if (db.isOpen()) {
            cursor = db.query(SearchHistoryTable.TABLE_NAME, null, SearchHistoryTable.COLUMN_NAME_CHANNEL + " = ?",
                    new String[]{String.valueOf(channel)}, null, null, SearchHistoryTable.COLUMN_NAME_SEARCHTIME + " desc");

            if (cursor != null) {
                search_historys = new ArrayList<SearchHistory>();
                while (cursor.moveToNext()) {
                    search_historys.add(fromCursor(cursor));
                }
                cursor.close();
            }
        }

        return search_historys;
    }

    /**
     * Columns are looked up by name, so the cursor must contain all four columns; queryByChannel
     * passes a null projection, which returns every column.
     */
    public SearchHistory fromCursor(Cursor cursor) {
        SearchHistory search_history = new SearchHistory();
        search_history.setKeyword(cursor.getString(cursor.getColumnIndex(SearchHistoryTable.COLUMN_NAME_KEYWORD)));

        search_history.setChannel(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COLUMN_NAME_CHANNEL)));

        search_history.setCount(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COLUMN_NAME_COUNT)));

        search_history.setSearchTime(cursor.getLong(cursor.getColumnIndex(SearchHistoryTable.COLUMN_NAME_SEARCHTIME)));
        return search_history;
    }

    public synchronized boolean insert(SearchHistory search_history) {
        SQLiteDatabase db = searchDatabase.getWritableDb();
        boolean success = false;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(SearchHistoryTable.COLUMN_NAME_KEYWORD, search_history.getKeyword());
            contentValues.put(SearchHistoryTable.COLUMN_NAME_CHANNEL, search_history.getChannel());
            contentValues.put(SearchHistoryTable.COLUMN_NAME_COUNT, search_history.getCount());

            contentValues.put(SearchHistoryTable.COLUMN_NAME_SEARCHTIME, search_history.getSearchTime());

            // SQLiteDatabase.insert returns the new row ID or -1 on error, so the -1 case reports
            // false.
            success = db.insert(SearchHistoryTable.TABLE_NAME, null, contentValues) > 0;
        }

        return success;
    }

    public synchronized boolean update(SearchHistory search_history) {
        SQLiteDatabase db = searchDatabase.getWritableDb();
        boolean success = false;
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(SearchHistoryTable.COLUMN_NAME_KEYWORD, search_history.getKeyword());
            contentValues.put(SearchHistoryTable.COLUMN_NAME_CHANNEL, search_history.getChannel());
            contentValues.put(SearchHistoryTable.COLUMN_NAME_COUNT, search_history.getCount());
            contentValues.put(SearchHistoryTable.COLUMN_NAME_SEARCHTIME, search_history.getSearchTime());

            // All four columns are rewritten, including keyword and channel with their matching
            // values; if no row has that pair, nothing is changed and false is returned.
            int row = db.update(SearchHistoryTable.TABLE_NAME, contentValues, SearchHistoryTable.COLUMN_NAME_KEYWORD + " = ? and "
                    + SearchHistoryTable.COLUMN_NAME_CHANNEL + " = ?",
                    new String[]{search_history.getKeyword(), String.valueOf(search_history.getChannel())});
            success = row > 0;
        }
        return success;
    }

    public synchronized boolean deleteByChannel(long channel) {
        SQLiteDatabase db = searchDatabase.getWritableDb();
        boolean success = false;
        if (db.isOpen()) {
            // The long channel is bound as its decimal string, e.g. 3 becomes "3". Deleting from a
            // channel that has no rows returns false.
            int row = db.delete(SearchHistoryTable.TABLE_NAME, SearchHistoryTable.COLUMN_NAME_CHANNEL + " = ?", new String[]{
                    String.valueOf(channel)});
            success = row > 0;
        }
        return success;
    }

    public synchronized boolean deleteByChannelAndKeyword(long channel, String keyword) {
        SQLiteDatabase db = searchDatabase.getWritableDb();
        boolean success = false;
        if (db.isOpen()) {
            // The concatenation yields "<channel column> = ? and <keyword column>=?", so the
            // arguments must stay in channel-then-keyword order.
            int row = db.delete(SearchHistoryTable.TABLE_NAME, SearchHistoryTable.COLUMN_NAME_CHANNEL + " = ? and" + " "
                    +SearchHistoryTable.COLUMN_NAME_KEYWORD + "=?", new String[]{
                    String.valueOf(channel),keyword});
            success = row > 0;
        }
        return success;
    }

}
