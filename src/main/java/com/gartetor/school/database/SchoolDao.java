/*
 * Stores SchoolInfo records in the SQLite table t_schools and reads them back, through one shared
 * instance that gets its database handles from DbManager. Each read runs a query, maps every
 * cursor row with readSchool and closes the cursor. Each write maps a SchoolInfo to columns with
 * toContentValues, so that method and readSchool must name the same columns. saveSchool chooses
 * update or insert through hasSchool. The write and delete methods are synchronized on the
 * instance, while the read methods are not.
 */
package com.gartetor.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

public class SchoolDao {

	/**
	 * Created lazily by getInstance and kept in a static field, so every caller shares one
	 * DbManager reference.
	 */
	private static SchoolDao instance;
	private DbManager dbHelper;
	
	private SchoolDao(Context context) {
		this.dbHelper = DbManager.getInstance(context);
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances; the application
	 * context is passed so the singleton does not hold a caller's activity or service.
	 */
	public static synchronized SchoolDao getInstance(Context context) {
		if (instance == null) {
			instance = new SchoolDao(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Returns schools ordered by pinyin ascending. An empty table or a null cursor yields an empty
	 * list, while a database that is not open yields null.
	 */
	public List<SchoolInfo> getAllSchools() {
		List<SchoolInfo> schoolList = null;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (db.isOpen()) {
			schoolList = new ArrayList<SchoolInfo>();
			Cursor cursor = db.query("t_schools", null, null, null, null, null, "pinyin ASC");
			if(cursor != null){
				if(cursor.getCount() == 0){
					cursor.close();
				}else{
					SchoolInfo school;
					while(cursor.moveToNext()){
						school = readSchool(cursor);
						schoolList.add(school);
					}
					cursor.close();
				}
			}
		}
		return schoolList;
	}
	
	/**
	 * Maps the cursor's current row to a SchoolInfo by looking up each column by name, so the
	 * cursor must already sit on a row. The type field has no column and stays null.
	 */
	private SchoolInfo readSchool(Cursor cursor) {
		SchoolInfo school = new SchoolInfo();
		school.setId(cursor.getInt(cursor.getColumnIndex("id")));
		school.setUuid(cursor.getInt(cursor.getColumnIndex("_uuid")));
		school.setName(cursor.getString(cursor.getColumnIndex("name")));
		school.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
		school.setOpacUrl(cursor.getString(cursor.getColumnIndex("opacUrl")));
		school.setDomain(cursor.getString(cursor.getColumnIndex("domain")));
		school.setAreaId(cursor.getInt(cursor.getColumnIndex("area_id")));
		school.setLoginNote(cursor.getString(cursor.getColumnIndex("login_note")));
		school.setUsernameNote(cursor.getString(cursor.getColumnIndex("username_note")));
		school.setPasswordNote(cursor.getString(cursor.getColumnIndex("password_note")));
		school.setExtendField(cursor.getString(cursor.getColumnIndex("extend_field")));
		school.setCityId(cursor.getInt(cursor.getColumnIndex("city_id")));
		school.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
		school.setPinyinShort(cursor.getString(cursor.getColumnIndex("pinyin_short")));
		school.setLoginWay(cursor.getInt(cursor.getColumnIndex("login_way")));
		return school;
	}

	/**
	 * Returns the row whose id equals schoolId, or null when there is no such row or the database
	 * is not open; if several rows share the id, only the first is read.
	 */
	public SchoolInfo getSchool(int schoolId) {
		SchoolInfo school = null;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (db.isOpen()) {
			Cursor cursor = db.query("t_schools", null, "id = ?", new String[]{String.valueOf(schoolId)},
					null, null, null);
			if (cursor != null) {
				if(cursor.getCount() == 0){
					cursor.close();
				} else {
					if (cursor.moveToFirst()) {
						school = readSchool(cursor);
					}
					cursor.close();
				}
			}
		}
		return school;
	}
	
	/**
	 * Unlike getAllSchools and getSchoolsByCity, this returns null rather than an empty list when
	 * no school has this areaId, so callers must check for null.
	 */
	public List<SchoolInfo> getSchoolsByArea(int areaId) {
		List<SchoolInfo> schoolList = null;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (db.isOpen()) {
			Cursor cursor = db.query("t_schools", null, "area_id = ?", new String[]{String.valueOf(areaId)}, 
					null, null, "pinyin ASC");
			SchoolInfo school;
			if (cursor != null) {
				if(cursor.getCount() == 0){
					cursor.close();
				}else{
					schoolList = new ArrayList<SchoolInfo>();
					while (cursor.moveToNext()) {
						school = readSchool(cursor);
						schoolList.add(school);
					}
					cursor.close();
				}
			}
		}
		return schoolList;
	}
	
	/**
	 * Only the row count is needed, so the cursor is closed right after getCount. A closed
	 * database or a null cursor gives false.
	 */
	public boolean hasSchool(int schoolId){
		boolean has = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if(db.isOpen()){
			Cursor cursor = db.query("t_schools", null, "id = ?", new String[]{String.valueOf(schoolId)}, null, null, null);
			if(cursor != null){
				int count = cursor.getCount();
				cursor.close();
				has = count > 0;
			}
		}
		
		return has;
	}
	
	/**
	 * Upserts by id. For example, if a row with id 7 exists, the school with id 7 is updated in
	 * place; otherwise a new row is inserted. It returns whatever the chosen write returns.
	 */
	public boolean saveSchool(SchoolInfo school) {
		if (hasSchool(school.getId())) {
			return updateSchool(school);
		} else {
			return insertSchool(school);
		}

	}
	
	public synchronized boolean insertSchool(SchoolInfo school) {
		boolean success = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (db.isOpen()) {
			ContentValues values = toContentValues(school);
			// SQLiteDatabase.insert returns the new row ID, or -1 on error, so success means a
			// positive row ID.
			success = db.insert("t_schools", null, values) > 0;
		}
		return success;
	}

	/**
	 * Writes the same fifteen columns that readSchool reads; adding a field means changing both
	 * methods and the table.
	 */
	private ContentValues toContentValues(SchoolInfo school) {
		ContentValues values = new ContentValues();
		values.put("id", school.getId());
		values.put("_uuid", school.getUuid());
		values.put("name", school.getName());
		values.put("logo", school.getLogo());
		values.put("opacUrl", school.getOpacUrl());
		values.put("domain", school.getDomain());
		values.put("area_id", school.getAreaId());
		values.put("city_id", school.getCityId());
		values.put("username_note", school.getUsernameNote());
		values.put("password_note", school.getPasswordNote());
		values.put("login_note", school.getLoginNote());
		values.put("extend_field", school.getExtendField());
		values.put("pinyin", school.getPinyin());
		values.put("pinyin_short", school.getPinyinShort());
		values.put("login_way", school.getLoginWay());
		return values;
	}
	
	/**
	 * Returns true when at least one row whose id matches school.getId() changed. An id with no
	 * row gives false, so new schools go through saveSchool or insertSchool instead.
	 */
	public synchronized boolean updateSchool(SchoolInfo school) {
		boolean success = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		ContentValues values = toContentValues(school);
		success = db.update("t_schools", values, "id = ?", new String[]{String.valueOf(school.getId())}) > 0;
		
		return success;
	}
	
	/**
	 * Deletes every row and returns true only when delete reports a positive count, so clearing an
	 * already empty table returns false. Exceptions are printed and reported as false.
	 */
	public synchronized boolean clearSchools(){
		boolean success = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if(db.isOpen()){
			try{
				int result = db.delete("t_schools", null, null);
				if(result > 0){
					success = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Removes all rows with this _uuid. It returns false when none matched, when the database is
	 * not open or when delete threw.
	 */
	public synchronized boolean deleteByUuid(int uuid){
		boolean success = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if(db.isOpen()){
			try{
				int result = db.delete("t_schools", "_uuid=?", new String[]{String.valueOf(uuid)});
				if(result > 0){
					success = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return success;
	}
	
	/**
	 * Same pattern as deleteByUuid, matching on area_id instead.
	 */
	public synchronized boolean deleteByAreaId(int areaId) {
		boolean success = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if(db.isOpen()){
			try{
				int result = db.delete("t_schools", "area_id=?", new String[]{String.valueOf(areaId)});
				if(result > 0){
					success = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return success;
	}
	
	/**
	 * Same pattern as deleteByUuid, matching on city_id instead.
	 */
	public synchronized boolean deleteByCityId(int cityId) {
		boolean success = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if(db.isOpen()){
			try{
				int result = db.delete("t_schools", "city_id=?", new String[]{String.valueOf(cityId)});
				if(result > 0){
					success = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return success;
	}

	/**
	 * Always returns a list, in pinyin order. The list is empty when the database is not open or
	 * when no school has this cityId.
	 */
	public List<SchoolInfo> getSchoolsByCity(int cityId) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		List<SchoolInfo> schoolList = new ArrayList<SchoolInfo>();
		if (db.isOpen()) {
			Cursor cursor = db.query("t_schools", null, "city_id = ?", new String[]{String.valueOf(cityId)}, 
					null, null, "pinyin ASC");
			SchoolInfo school;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					school = readSchool(cursor);
					schoolList.add(school);
				}
				cursor.close();
			}
		}
		return schoolList;
	}
}
