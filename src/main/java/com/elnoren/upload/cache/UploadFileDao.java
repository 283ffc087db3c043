/*
 * Single app-wide gateway to the "upload" table. getInstance builds one instance over the
 * application context. The synchronized save, deleteByUid and hasUid calls share that instance's
 * lock while they insert, delete and count rows by uid. queryByType maps each row of a given type
 * through fromCursor into an UploadFileInfo.
 */
package com.elnoren.upload.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadFileDao {
	private CacheDatabase cacheDatabase;
	private static UploadFileDao instance;
	
	private UploadFileDao(Context context) {
		cacheDatabase = CacheDatabase.getInstance(context);
	}
	
	public synchronized static UploadFileDao getInstance(Context context){
		if (instance == null) {
			// The application context stops the singleton from holding on to an Activity.
			instance = new UploadFileDao(context.getApplicationContext());
		}
		return instance;
	}
	
	public synchronized boolean save(UploadFileInfo downloadFileInfo){
		boolean issave=false;
		SQLiteDatabase db = cacheDatabase.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			// Fields that are null are left out of the insert, so their columns get their declared
			// default or NULL.
			if(downloadFileInfo.getUid() != null){
				values.put("uid", downloadFileInfo.getUid());
			}
			if(downloadFileInfo.getTitle() != null){
				values.put("title", downloadFileInfo.getTitle());
			}
			if(downloadFileInfo.getAuthor() != null){
				values.put("autor", downloadFileInfo.getAuthor());
			}
			if(downloadFileInfo.getLocalPath() != null){
				values.put("localpath", downloadFileInfo.getLocalPath());
			}
			if(downloadFileInfo.getLocalPath() != null){
				values.put("type", downloadFileInfo.getType());
			}
			try {
				// insert returns the new row id, or -1 when it fails, so only a positive id counts
				// as saved; an exception is printed and reported as false.
				issave = db.insert("upload", null,values) > 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return issave;
	}
	
	
	public synchronized boolean deleteByUid(String uid){
		boolean isdelete=false;
		SQLiteDatabase db = cacheDatabase.getWritableDatabase();
		if (db.isOpen()) {
			// The uid is bound as an argument, and the number of removed rows decides the result,
			// so an unknown uid returns false.
			int row = db.delete("upload", "uid = ?",new String[]{uid});
			isdelete=row>0;
		}
		return isdelete;
	}
	
	public synchronized boolean hasUid(String uid){
		boolean hasUid = false;
		SQLiteDatabase db = cacheDatabase.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.query("upload", null, "uid = ?", new String[] { String.valueOf(uid)},null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				// Any number of matching rows above zero gives true; a failed query leaves the
				// cursor null and returns false.
				int count = cursor.getCount();
				cursor.close();
				hasUid = count > 0;
			}
		}
		return hasUid;
	}
	
	
	/**
	 * Returns null when the database is not open.
	 */
	public List<UploadFileInfo> queryByType(int type){
		List<UploadFileInfo> uploadFiles=null;
		SQLiteDatabase db = cacheDatabase.getReadableDatabase();
		if (db.isOpen()) {
			uploadFiles=new ArrayList<UploadFileInfo>();
			// The type is passed as its decimal string, and SQLite converts it to a number to
			// compare it with the integer column.
			Cursor cursor = db.query("upload", null, "type = ?", new String[]{String.valueOf(type)},null, null, null);
			while(cursor.moveToNext()){
				uploadFiles.add(fromCursor(cursor));
			}
			cursor.close();
		}
		return uploadFiles;
		}
	
	
	/**
	 * Reads the cursor's current row by column name, so the caller must position the cursor first;
	 * a null cursor yields null.
	 */
	public UploadFileInfo fromCursor(Cursor cursor){
		UploadFileInfo uploadFileInfo=null;
		if(cursor != null){
			uploadFileInfo=new UploadFileInfo();
			uploadFileInfo.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			uploadFileInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			uploadFileInfo.setLocalPath(cursor.getString(cursor.getColumnIndex("localpath")));
			uploadFileInfo.setAuthor(cursor.getString(cursor.getColumnIndex("autor")));
			uploadFileInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
		}
		return uploadFileInfo;
	}
	
}
