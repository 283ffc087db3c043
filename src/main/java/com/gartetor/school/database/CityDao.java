/*
 * Reads and writes city rows in the city table through the shared DbManager. A single instance is
 * created lazily on the application context. saveCity chooses update or insert by first checking
 * whether the id exists, and toContentValues and cursorToCity map the same fields in both
 * directions.
 */
package com.gartetor.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityDao {

    private DbManager dbManager = null;
    
    private static CityDao instance = null;
    
    private CityDao(Context context) {
        dbManager = DbManager.getInstance(context);
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance; the application context
     * is kept rather than the caller's.
     */
    public synchronized static CityDao getInstance(Context context) {
        if (instance == null) {
            instance = new CityDao(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Maps the cursor's current row by column name; the parent id is read from parent_uuid and the
     * city type from school_mum, the same pairing toContentValues writes.
     */
    private CityInfo cursorToCity(Cursor c) {
        CityInfo city = new CityInfo();
        city.setId(c.getInt(c.getColumnIndex(CityTable.COLUMN_CITYID)));
        city.setUuid(c.getInt(c.getColumnIndex(CityTable.COLUMN_UUID)));
        city.setName(c.getString(c.getColumnIndex(CityTable.COLUMN_NAME)));
        city.setPinyin(c.getString(c.getColumnIndex(CityTable.COLUMN_PINYIN)));
        city.setPinyinShort(c.getString(c.getColumnIndex(CityTable.COLUMN_PINYIN_SHORT)));
        city.setParentId(c.getInt(c.getColumnIndex(CityTable.COLUMN_PARENT_UUID)));
        city.setAreaId(c.getInt(c.getColumnIndex(CityTable.COLUMN_AREAID)));
        city.setCityType(c.getInt(c.getColumnIndex(CityTable.COLUMN_SCHOOLNUM)));
        return city;
    }
    
    /**
     * Returns the id of the first row whose sync uuid matches, or 0 when no row matches or the
     * database isn't open; for example, uuid 42 with no matching row yields 0.
     */
    public synchronized int getIdByUuid(int uuid) {
        int id = 0;
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            Cursor c = db.query(CityTable.TABLE_NAME, new String[] { CityTable.COLUMN_CITYID }, 
                    CityTable.COLUMN_UUID + " = ?", new String[] { String.valueOf(uuid) }, null, null, null);
            if (c != null) {
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    if (c.moveToFirst()) {
                        id = c.getInt(c.getColumnIndexOrThrow(CityTable.COLUMN_CITYID));
                    }
                    c.close();
                }
            }
        }
        return id;
    }
    
    /**
     * True when at least one row has this id; a closed database or a null cursor gives false.
     */
    public boolean hasCity(int cityId) {
        boolean has = false;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            Cursor c = db.query(CityTable.TABLE_NAME, null, CityTable.COLUMN_CITYID
                    + " = ?", new String[]{ String.valueOf(cityId) }, null, null, null);
           if (c != null) {
               int count = c.getCount();
               c.close();
               if (count > 0) {
                   has = true;
               }
           }
        }
        return has;
    }
    
    /**
     * Upsert by id: an existing id is updated, otherwise a new row is inserted.
     */
    public boolean saveCity(CityInfo city) {
        if (hasCity(city.getId())) {
            return updateCity(city);
        } else {
            return insertCity(city);
        }
    }
    
    public boolean insertCity(CityInfo city) {
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            long row = db.insert(CityTable.TABLE_NAME, null, toContentValues(city));
            // insert returns the new row id, or -1 on failure, so only a positive id counts as
            // success.
            if (row > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds the column values for both insert and update; the id column is included, so an update
     * rewrites it with the same id.
     */
    private ContentValues toContentValues(CityInfo city) {
        ContentValues values = new ContentValues();
        values.put(CityTable.COLUMN_CITYID, city.getId());
        values.put(CityTable.COLUMN_UUID, city.getUuid());
        values.put(CityTable.COLUMN_NAME, city.getName());
        values.put(CityTable.COLUMN_PINYIN, city.getPinyin());
        values.put(CityTable.COLUMN_PINYIN_SHORT, city.getPinyinShort());
        values.put(CityTable.COLUMN_AREAID, city.getAreaId());
        values.put(CityTable.COLUMN_PARENT_UUID, city.getParentId());
        values.put(CityTable.COLUMN_SCHOOLNUM, city.getCityType());
        return values;
    }
    
    /**
     * True only when at least one row with the city's id was changed.
     */
    public boolean updateCity(CityInfo city) {
        SQLiteDatabase db = dbManager.getWritableDb();
        int row = db.update(CityTable.TABLE_NAME, toContentValues(city), CityTable.COLUMN_CITYID 
                + " = ?", new String[] { String.valueOf(city.getId()) });
        if (row > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns false when the table was already empty, since zero deleted rows count as failure,
     * and also when delete throws.
     */
    public boolean deleteAllCities() {
        boolean success = false;
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            try {
                int row = db.delete(CityTable.TABLE_NAME, null, null);
                if (row > 0) {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    /**
     * Filters on the level column (the value of COLUMN_AREAID) and orders by pinyin ascending;
     * returns null if the database isn't open and an empty list when nothing matches.
     */
    public List<CityInfo> getCitiesByLevel(int level) {
        List<CityInfo> cities = null;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            cities = new ArrayList<CityInfo>();
            Cursor c = db.query(CityTable.TABLE_NAME, null, CityTable.COLUMN_AREAID + " = ?", 
                    new String[] { String.valueOf(level) }, null, null, CityTable.COLUMN_PINYIN 
                    + " ASC");
            if (c != null) {
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    while (c.moveToNext()) {
                        CityInfo city = cursorToCity(c);
                        cities.add(city);
                    }
                    c.close();
                }
            }
        }
        return cities;
    }
    
    /**
     * True when at least one row with this uuid was removed.
     */
    public synchronized boolean deleteCityByUuid(int uuid) {
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            int row = db.delete(CityTable.TABLE_NAME, CityTable.COLUMN_UUID + " =?", new String[] { String.valueOf(uuid) });
            if (row > 0) {
                return true;
            }
        }
        return false;
    }
}
