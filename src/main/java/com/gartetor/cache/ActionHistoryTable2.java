/*
 * Reads and writes rows of the shared rss_action_history table through one process-wide instance
 * backed by RssDatabaseManager. getInstance builds that instance once, and its constructor asks
 * the manager to create the table before any query runs. listByOwnerAndType turns each matching
 * row into an RssActionHistory through fromCursor, and insert writes the same twelve columns back
 * through ContentValues. insert and the two delete methods are synchronized on the instance, while
 * listByOwnerAndType, fromCursor and exists are not.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssActionHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作历史信息缓存类
 */
public class ActionHistoryTable2 {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ActionHistoryTable2 instance;

    private RssDatabaseManager helper;
    
    /**
     * 私有构造函数，禁止外部构建实例
     */
    private ActionHistoryTable2(Context context) {
        helper = RssDatabaseManager.getInstance(context);
        SQLiteDatabase db = helper.getWritableDb();
        // Table creation runs once per process here; a failure is only printed, so the object is
        // still built and later calls still go to the database.
        try {
            helper.createRssActionHistoryTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取唯一实例
     */
    public synchronized static ActionHistoryTable2 getInstance(Context context) {
        if (instance == null) {
            // The application context is passed on rather than the caller's context, so the
            // singleton does not hold on to an activity or service.
            instance = new ActionHistoryTable2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取某账号下某动作类型的全部历史信息
     * @param owner 用户账号
     * @param actionType 动作类型
     */
    public List<RssActionHistory> listByOwnerAndType(String owner, int actionType) {
        // Stays null when the database is not open or the query yields no cursor; an owner with no
        // matching rows gets an empty list instead.
        List<RssActionHistory> list = null;
        SQLiteDatabase db = helper.getReadableDb();
        if (db.isOpen()) {
            // Both filters are bound as string arguments, so actionType 3 is passed as "3".
            Cursor cursor = db.query("rss_action_history", 
            			null, 
            			"owner = ? and actiontype = ?", 
            			new String[]{owner, String.valueOf(actionType)},
            			null, null, null);
            if (cursor != null) {
                list = new ArrayList<RssActionHistory>();
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
                cursor.close();
            }
        }
        return list;
    } 
    
    /**
     * 从游标中读取信息
     */
    public RssActionHistory fromCursor(Cursor cursor) {
    	RssActionHistory info = new RssActionHistory();
    	// Columns are looked up by name on every call, so the cursor must include all of them, as
    	// listByOwnerAndType's null projection does.
    	info.setId(cursor.getLong(cursor.getColumnIndex("id")));
    	info.setAction(cursor.getInt(cursor.getColumnIndex("action")));
    	info.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
    	info.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
    	info.setCataId(cursor.getString(cursor.getColumnIndex("cataid")));
    	info.setCover(cursor.getString(cursor.getColumnIndex("cover")));
    	info.setDxid(cursor.getString(cursor.getColumnIndex("dxid")));
    	info.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
    	info.setSsnum(cursor.getString(cursor.getColumnIndex("ssnum")));
    	info.setType(cursor.getInt(cursor.getColumnIndex("type")));
    	info.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
    	info.setActionType(cursor.getInt(cursor.getColumnIndex("actiontype")));
    	return info;
    }
    
    /**
     * 添加动作历史信息
     * @param info 动作历史信息
     */
    public synchronized boolean insert(RssActionHistory info) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            // The id from the caller is written explicitly instead of being left for the database
            // to assign.
            values.put("id", info.getId());
            values.put("action", info.getAction());
            values.put("author", info.getAuthor());
            values.put("bookname", info.getBookName());
            values.put("cataid", info.getCataId());
            values.put("cover", info.getCover());
            values.put("dxid", info.getDxid());
            values.put("owner", info.getOwner());
            values.put("ssnum", info.getSsnum());
            values.put("type", info.getType());
            values.put("uuid", info.getUuid());
            values.put("actiontype", info.getActionType());
            long id = db.insert("rss_action_history", null, values);
            // SQLiteDatabase.insert returns -1 when the insert fails, so only a positive row id
            // counts as success.
            result = id > 0;
        }
        return result;
    }
    
    /**
	 * 判断是否已存在动作历史信息
	 * @param uuid 动作历史信息的ID之一
	 * @param dxId 动作历史信息的ID之一
	 * @param owner 用户账号
	 * @param action 动作
	 * @param actionType 动作类型
	 */
	public boolean exists(String uuid, String dxId, String owner, int action, int actionType) {
	    boolean result = false;
	    SQLiteDatabase db = helper.getWritableDb();
	    if (db.isOpen()) {
	        Cursor cursor = null;
	        String selection = null;
	        String id = null;
	        // uuid takes precedence: when it is non-null dxId is ignored, and dxId is used only
	        // when uuid is null.
	        if (uuid != null) {
	            selection = "uuid = ? and owner = ? and action = ? and actiontype = ? ";
	            id = uuid;
	        } else if (dxId != null) {
	            selection = "dxid = ? and owner = ? and action = ? and actiontype = ? ";
	            id = dxId;
	        }
	        cursor = db.query("rss_action_history", 
	                            null, 
	                            selection, 
	                            new String[] {id, owner, String.valueOf(action), String.valueOf(actionType)}, 
	                            null, null, null);
	        if (cursor != null) {
	            // Only the row count matters, so the cursor is closed right after reading it; any
	            // match at all gives true.
	            int count = cursor.getCount();
	            cursor.close();
	            result = count > 0;
	        }
	    }
	    return result;
	}
    
    /**
     * 按动作类型删除历史信息
     * @param actionType 动作类型
     */
    public synchronized boolean deleteByType(int actionType) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            // Removes rows of that action type for every owner, not for a single account.
            int i = db.delete("rss_action_history", 
                                 "actiontype = ?", 
                                 new String[] {String.valueOf(actionType)});
            // delete returns the number of rows removed, so when nothing matches the result is
            // false.
            result = i > 0;
        }
           
        return result;
    }
    
    /**
     * 按唯一标识删除历史信息
     * @param id 动作历史信息的ID
     */
    public synchronized boolean deleteById(long id) {
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDb();
        if (db.isOpen()) {
            int i = db.delete("rss_action_history", 
                                 "id = ?", 
                                 new String[] {String.valueOf(id)});
            // False both when no row has this id and when the database is not open.
            result = i > 0;
        }
           
        return result;
    }
    
}
