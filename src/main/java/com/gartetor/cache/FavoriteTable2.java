/*
 * Keeps one favorites table per account and hands out one FavoriteTable2 per owner string from a
 * static map. The constructor URL-encodes the owner into ownerKey and asks RssDatabaseManager to
 * create the table named favorite plus that key, and every query quotes that name in double
 * quotes. Reads build RssFavoriteInfo objects through readInfo, and writes go through
 * toContentValues, with save choosing between update and insert by looking the news id up first.
 * Errors thrown by the queries and writes are caught and printed, so callers see only null, zero,
 * false or an empty list.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssFavoriteInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏信息缓存类。用户的每个账号都有自己独立的收藏表
 */
public class FavoriteTable2 {
    
	/**
	 * Keyed by the raw owner string, while table names use the encoded form; created on the first
	 * getInstance call and guarded by that method's class lock.
	 */
	private static Map<String, FavoriteTable2> instances;
     
    private RssDatabaseManager helper;
    
    /**
     * URL-encoded account, e.g. owner "a b@c" gives "a+b%40c" and the table "favoritea+b%40c"; the
     * double quotes around the name let such characters appear in it.
     */
    private String ownerKey;
    
    private FavoriteTable2(Context context, String owner) {
        helper = RssDatabaseManager.getInstance(context);
        // The one-argument URLEncoder.encode uses the platform default charset.
        this.ownerKey = URLEncoder.encode(owner);
        SQLiteDatabase db = helper.getWritableDb();
        try {
            helper.createFavoriteTable(db, ownerKey);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public synchronized static FavoriteTable2 getInstance(Context context, String owner) {
    	if (instances == null) {
    		instances = new HashMap<String, FavoriteTable2>();
    	}
    	FavoriteTable2 table = instances.get(owner);
    	if (table == null) {
    		// Each new owner creates its table once through the constructor; later calls for the
    		// same owner reuse the cached object.
    		table = new FavoriteTable2(context.getApplicationContext(), owner);
    		instances.put(owner, table);
    	}   	
        return table;
    }
    
    /**
     * 计算当前收藏数量
     */
    public int count() {
        int number = 0;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
            String sql = "select count(*) from \"favorite" + ownerKey + "\"";
            Cursor cursor = null;
            try {
                // A query error, such as a missing table, is printed and leaves number at 0.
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
     * 获取全部收藏信息
     */
    public List<RssFavoriteInfo> getAll() {
        List<RssFavoriteInfo> list = null;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
            list = new ArrayList<RssFavoriteInfo>();
            Cursor cursor = null;
            try {
                // The ORDER BY rides in the table argument because SQLiteDatabase places that text
                // right after FROM; newest rows by RowId come first, so rows inserted as 1, 2, 3
                // are returned as 3, 2, 1.
                cursor = db.query("\"favorite" + ownerKey + "\" order by RowId desc", 
                                    null, null, null, null, null, null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                // An empty result still returns the non-null empty list created above; the list is
                // null only when the database is not open.
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                    while (cursor.moveToNext()) {
                        list.add(readInfo(cursor));
                    }
                    cursor.close();
                }
            }
        }
        return list;
    }
    
    /**
     * 查询收藏
     * @param newsId 收藏信息的ID
     */
    public RssFavoriteInfo getByNewsId(String newsId) {
    	RssFavoriteInfo fi = null;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // String.valueOf turns a null newsId into the text "null", which is then matched
                // literally.
                cursor = db.query("\"favorite" + ownerKey + "\"", 
                                    null, 
                                    "newsID = ?", 
                                    new String[] {String.valueOf(newsId)}, 
                                    null, null, null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    cursor.close();
                } else {
                	// Only the first row is read; if several rows shared a newsID the rest are
                	// ignored.
                	fi = cursor.moveToFirst() ? readInfo(cursor) : null;
                    cursor.close();
                }
            }
        }
        return fi;
    }
    
    private RssFavoriteInfo readInfo(Cursor cursor) {
    	RssFavoriteInfo info = new RssFavoriteInfo();
    	// Columns are read by name, so each must exist in the table; the owner column written by
    	// toContentValues is not read back.
    	info.setCataId(cursor.getString(cursor.getColumnIndex("cataID")));
    	info.setNewsId(cursor.getString(cursor.getColumnIndex("newsID")));
    	info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    	info.setCover(cursor.getString(cursor.getColumnIndex("cover")));
    	info.setPubData(cursor.getString(cursor.getColumnIndex("pubData")));
    	info.setArticle(cursor.getString(cursor.getColumnIndex("article")));
    	info.setAbstract(cursor.getString(cursor.getColumnIndex("abstract")));
    	info.setInsertTime(cursor.getLong(cursor.getColumnIndex("insertTime")));
    	info.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
    	info.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
    	info.setIsbn(cursor.getString(cursor.getColumnIndex("isbn")));
    	info.setDetailUrl(cursor.getString(cursor.getColumnIndex("detailUrl")));
    	info.setSource(cursor.getString(cursor.getColumnIndex("source")));
    	info.setSourceUrl(cursor.getString(cursor.getColumnIndex("sourceUrl")));
    	info.setSiteId(cursor.getString(cursor.getColumnIndex("siteId")));
    	info.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
    	return info;
    }
    
    /**
     * 判断是否已添加收藏
     * @param newsID 收藏信息的ID
     */
    public boolean contains(String newsID) {
    	boolean result = false;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // Same lookup as getByNewsId, but only the row count is used and readInfo is never
                // called.
                cursor = db.query("\"favorite" + ownerKey + "\"", 
                                    null, 
                                    "newsID = ?", 
                                    new String[] {String.valueOf(newsID)}, 
                                    null, null, null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                result = count > 0;
            }
        }
        return result;
    }
    
    /**
     * 添加收藏
     * @param favorite 收藏信息
     */
    public synchronized boolean save(RssFavoriteInfo favorite) {
        // Without a news id there is no key to match on, so nothing is written.
        if (favorite == null || favorite.getNewsId() == null) {
            return false;
        }
        // The lookup and the write both run under this instance's lock, so two save calls on the
        // same owner cannot both insert the same news id.
        RssFavoriteInfo cached = getByNewsId(favorite.getNewsId());
		return cached != null ? update(cached, favorite) : insert(favorite);
    }
    
    /**
     * 插入收藏信息
     * @param favorite 收藏信息
     */
    public synchronized boolean insert(RssFavoriteInfo favorite) {
    	boolean result = false;
    	SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            try {
            	// insert returns -1 on a failed insert, which gives false, and a thrown exception
            	// also leaves false.
            	long id = db.insert("\"favorite" + ownerKey + "\"", 
            			null, toContentValues(favorite));
            	result = id > 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * 更新收藏信息
     * @param cached 缓存的收藏信息
     * @param later 更新的收藏信息
     */
    public synchronized boolean update(RssFavoriteInfo cached, RssFavoriteInfo later) {
    	boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            try {
            	// Rows are matched on the new object's newsID and every column is overwritten, so
            	// a null field in later clears the stored value.
            	long id = db.update("\"favorite" + ownerKey + "\"", 
            					 toContentValues(later), 
            					 "newsID = ?", 
                				 new String[]{later.getNewsId()});
            	// update returns the number of changed rows, so when no row matches the result is
            	// false.
            	result = id > 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    private ContentValues toContentValues(RssFavoriteInfo favorite) {
    	ContentValues values = new ContentValues();
    	values.put("cataID", favorite.getCataId());
        values.put("newsID", favorite.getNewsId());
        values.put("title", favorite.getTitle());
        values.put("cover", favorite.getCover());
        values.put("pubData", favorite.getPubData());
        values.put("article", favorite.getArticle());
        values.put("abstract", favorite.getAbstract());
        values.put("insertTime", favorite.getInsertTime());
        values.put("resourceType", favorite.getResourceType());
        // Stores the encoded ownerKey, not the raw owner string passed to getInstance.
        values.put("owner", ownerKey);
        values.put("author", favorite.getAuthor());
        values.put("isbn", favorite.getIsbn());
        values.put("detailUrl", favorite.getDetailUrl());
        values.put("source", favorite.getSource());
        values.put("sourceUrl", favorite.getSourceUrl());
        values.put("siteId", favorite.getSiteId());
        values.put("version", favorite.getVersion());
    	return values;
    }
    
    /**
     * 删除收藏信息
     * @param newsID 收藏信息的ID
     */    
    public synchronized boolean deleteByNewsId(String newsID) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            try {
                int i = db.delete("\"favorite" + ownerKey + "\"",  
                                     "newsID = ?", 
                                     new String[]{newsID});
                // Deleting an id that is not present removes 0 rows and so returns false.
                result = i > 0;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
