/*
 * Keeps each account's scanned book records in its own SQLite table, named scannedRecords plus the
 * URL-encoded account, reached through the shared RssDatabaseManager. getInstance hands out one
 * cached object per account string, and building that object creates the account's table. save
 * looks a record up by ssnum and then updates or inserts it, with toContentValues and fromCursor
 * mapping between SearchResultInfo and the row columns. Failed queries and writes are printed and
 * come back as 0, null, empty lists or false rather than as exceptions.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.SearchResultInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描的书刊记录缓存类。用户的每个账号都有自己独立的扫描记录表
 */
public class ScannedRecordTable {
	
	/**
	 * One instance per raw account string, created lazily inside the class-locked getInstance.
	 */
	private static Map<String, ScannedRecordTable> instances;
	
	private RssDatabaseManager helper;
    
	/**
	 * URL-encoded account, appended to "scannedRecords" and wrapped in double quotes to form the
	 * table name used by every query.
	 */
	private String account;
    
    /**
     * A failure in table creation is printed and ignored, so construction never throws from that
     * step.
     */
    private ScannedRecordTable(Context context, String account) {
        helper = RssDatabaseManager.getInstance(context);
        this.account = URLEncoder.encode(account);
        String ownerKey = this.account;
        SQLiteDatabase db = helper.getWritableDb();
        try {
            helper.createScannedRecordsTable(db, ownerKey);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Synchronized on the class, so two threads asking for the same account get one shared
     * instance. It passes the application context because the instance stays in a static map.
     */
    public synchronized static ScannedRecordTable getInstance(Context context, String account) {
    	if (instances == null) {
    		instances = new HashMap<String, ScannedRecordTable>();
    	}
    	ScannedRecordTable table = instances.get(account);
    	if (table == null) {
    		table = new ScannedRecordTable(context.getApplicationContext(), account);
    		instances.put(account, table);
    	}   	
        return table;
    }

    /**
     * 计算当前扫描记录数量
     */
    public int count() {
        int number = 0;
        SQLiteDatabase db = helper.getReadableDb();
        // The count stays 0 when the database isn't open or the query throws.
        if (db.isOpen()) {
            String sql = "select count(*) from \"scannedRecords" + account + "\"";
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    number = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return number;
    }
    
    /**
     * 获取全部扫描记录
     */
    public ArrayList<Map<String, Object>> getAll() {
    	// Stays null only when the database isn't open; otherwise a list is returned, empty when
    	// the query fails or finds no rows.
    	ArrayList<Map<String, Object>> list = null;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
        	list = new ArrayList<Map<String, Object>>();
            Cursor cursor = null;
            try {
                // The ORDER BY clause is appended to the table-name argument, which query places
                // right after FROM, so the newest insertTime comes first.
                cursor = db.query("\"scannedRecords" + account + "\" order by insertTime desc", 
                                    null, null, null, null, null, null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                       	SearchResultInfo resultInfo = fromCursor(cursor);
                       	// Each record is wrapped in its own map under the single key "resultInfo".
                       	Map<String, Object> map = new HashMap<String, Object>();
                       	map.put("resultInfo", resultInfo);
                       	list.add(map);
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }
  
    /**
     * 查询扫描记录
     * @param ssnum 书刊唯一标识
     */
    public SearchResultInfo getBySsnum(String ssnum) {
    	// If several rows share the ssnum, the loop keeps the last one read. No match, a closed
    	// database or a failed query gives null.
    	SearchResultInfo srInfo = null;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.query("\"scannedRecords" + account + "\"", 
                                    null, 
                                    "ssnum = ?", 
                                    new String[] {String.valueOf(ssnum)}, 
                                    null, null, null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                    	srInfo = fromCursor(cursor);
                    }
                    cursor.close();
                }
            }
        }
        return srInfo;
    }
    
    /**
     * 保存扫描记录
     * @param resultInfo 扫描的书刊记录
     */
    public synchronized boolean save(SearchResultInfo resultInfo) {
    	// Rejects a null record, or one without an ssnum, because ssnum is the key that decides
    	// between update and insert.
    	if (resultInfo == null || resultInfo.getSsnum() == null) {
    		return false;
    	}
    	// Example: saving a record whose ssnum is already stored goes to update and rewrites that
    	// row with a fresh insertTime, which moves it to the top of getAll; a new ssnum goes to
    	// insert.
    	SearchResultInfo cached = getBySsnum(resultInfo.getSsnum());
    	return cached != null ? update(cached, resultInfo) : insert(resultInfo);
    }
    
    /**
     * 更新扫描记录
     * @param cached 已存在的扫描记录
     * @param resultInfo 待更新的扫描记录
     */
    private synchronized boolean update(SearchResultInfo cached, SearchResultInfo resultInfo) {
    	boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            try {
                // Matches on the new record's ssnum, which is the same ssnum save used to find the
                // cached row. Returns true only if at least one row changed.
                int i = db.update("\"scannedRecords" + account + "\"", 
						                toContentValues(resultInfo), 
						                "ssnum = ?", 
						                new String[] {resultInfo.getSsnum()});
                result = i > 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * 添加扫描记录
     * @param resultInfo 扫描的书刊记录
     */
    private synchronized boolean insert(SearchResultInfo resultInfo) {
    	boolean result = false;
    	SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            try {
            	// SQLiteDatabase.insert returns -1 on failure, so id > 0 means the row was
            	// written.
            	long id = db.insert("\"scannedRecords" + account + "\"", 
            				null, toContentValues(resultInfo));
            	result = id > 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }      
        
        return result;
    }
    
    /**
     * 删除扫描记录
     * @param ssnum 书刊唯一标识
     */
    public synchronized boolean deleteBySsnum(String ssnum) {
    	// True only when at least one row with that ssnum was removed; a missing ssnum or a closed
    	// database gives false.
    	boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            try {
                int i = db.delete("\"scannedRecords" + account + "\"",  
                                  "ssnum = ?", 
                                  new String[] {ssnum});
                result = i > 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * 将扫描记录信息转换为内容数值
     */
    private ContentValues toContentValues(SearchResultInfo resultInfo) {
    	ContentValues initValues = new ContentValues();
    	initValues.put("author", resultInfo.getAuthor());
    	initValues.put("coverUrl", resultInfo.getCoverUrl());
    	initValues.put("dxid", resultInfo.getDxid());
    	initValues.put("introduce", resultInfo.getIntroduce());
    	initValues.put("isbn", resultInfo.getIsbn());
    	initValues.put("publisher", resultInfo.getPublisher());
    	initValues.put("ssnum", resultInfo.getSsnum());
    	initValues.put("title", resultInfo.getTitle());
    	initValues.put("year", resultInfo.getYear());
    	// insertTime is set to the current time on every call, so both insert and update stamp the
    	// record with the time of its latest save.
    	initValues.put("insertTime", System.currentTimeMillis());
    	return initValues;
    }
    
    /**
     * 从游标中读取扫描记录
     */
    private SearchResultInfo fromCursor(Cursor cursor) {
    	// Columns are read by name, so their order in the table doesn't matter; insertTime is the
    	// only long field.
    	SearchResultInfo resultInfo = new SearchResultInfo();
    	resultInfo.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
    	resultInfo.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverUrl")));
    	resultInfo.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
    	resultInfo.setPublisher(cursor.getString(cursor.getColumnIndex("publisher")));
    	resultInfo.setSsnum(cursor.getString(cursor.getColumnIndex("ssnum")));
    	resultInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    	resultInfo.setYear(cursor.getString(cursor.getColumnIndex("year")));
    	resultInfo.setIntroduce(cursor.getString(cursor.getColumnIndex("introduce")));
    	resultInfo.setDxid(cursor.getString(cursor.getColumnIndex("dxid")));
    	resultInfo.setInsertTime(cursor.getLong(cursor.getColumnIndex("insertTime")));
    	return resultInfo;
    }
    
}
