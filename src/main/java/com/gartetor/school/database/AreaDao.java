/*
 * Reads and writes area records in one SQLite table reached through a shared DbManager, mapping
 * each row to an AreaInfo and back. The process shares one instance handed out by getInstance.
 * Reads take the readable database and copy every column into a fresh AreaInfo. Inserts and
 * updates build their values through toContentValues. saveArea chooses between update and insert
 * by first checking whether a row with the same area id exists.
 */
package com.gartetor.school.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.school.document.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaDao {
    
    private DbManager dbManager;
    
    /**
     * Created lazily on the first getInstance call and kept for the rest of the process.
     */
    private static AreaDao instance;
    
    private AreaDao(Context context) {
        dbManager = DbManager.getInstance(context);
    }
    
    /**
     * Synchronized so that two concurrent first calls cannot each build an instance. The
     * application context is passed on instead of the caller's, so a long-lived singleton is not
     * tied to a short-lived context such as an Activity.
     */
    public synchronized static AreaDao getInstance(Context context) {
        if (instance == null) {
            instance = new AreaDao(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Returns null when the database is not open, the query yields no cursor, or no row matches.
     * If several rows share the id, only the first is read. For areaId 7 the placeholder is bound
     * to the string "7".
     */
    public AreaInfo getAreaById(int areaId) {
        AreaInfo area = null;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            Cursor c = db.query(AreaTable.TABLE_NAME, null, AreaTable.COLUMN_AREA_ID 
                    + " = ?", new String[]{ String.valueOf(areaId) }, null, null, null);
            if (c != null) {
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    area = new AreaInfo();
                    if (c.moveToFirst()) {
                        area.setId(c.getInt(c.getColumnIndex(AreaTable.COLUMN_AREA_ID)));
                        area.setUuid(c.getInt(c.getColumnIndex(AreaTable.COLUMN_UUID)));
                        area.setLogo(c.getString(c.getColumnIndex(AreaTable.COLUMN_LOGO)));
                        area.setName(c.getString(c.getColumnIndex(AreaTable.COLUMN_NAME)));
                        area.setDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_DOMAIN)));
                        area.setBookDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_BOOKDOMAIN)));
                        area.setEngDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_ENGDOMAIN)));
                        area.setJourDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_JOURDOMAIN)));
                        area.setNpDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_NPDOMAIN)));
                        area.setWapDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_WAPDOMAIN)));
                        area.setQwDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_QWDOMAIN)));
                    }
                    c.close();
                }
            }
        }
        return area;
    }
    
    /**
     * Returns null rather than an empty list when the table has no rows or the database is not
     * open, so callers must check for null before iterating.
     */
    public List<AreaInfo> getAllAreas() {
        List<AreaInfo> areas = null;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            Cursor c = db.query(AreaTable.TABLE_NAME, null, null, null, null, null, null);
            if (c != null) {
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    areas = new ArrayList<AreaInfo>();
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // query order.
                    while (c.moveToNext()) {
                        AreaInfo area = new AreaInfo();
                        area.setId(c.getInt(c.getColumnIndex(AreaTable.COLUMN_AREA_ID)));
                        area.setUuid(c.getInt(c.getColumnIndex(AreaTable.COLUMN_UUID)));
                        area.setLogo(c.getString(c.getColumnIndex(AreaTable.COLUMN_LOGO)));
                        area.setName(c.getString(c.getColumnIndex(AreaTable.COLUMN_NAME)));
                        area.setDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_DOMAIN)));
                        area.setBookDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_BOOKDOMAIN)));
                        area.setEngDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_ENGDOMAIN)));
                        area.setJourDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_JOURDOMAIN)));
                        area.setNpDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_NPDOMAIN)));
                        area.setWapDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_WAPDOMAIN)));
                        area.setQwDomain(c.getString(c.getColumnIndex(AreaTable.COLUMN_QWDOMAIN)));
                        areas.add(area);
                    }
                    c.close();
                }
            }
        }
        return areas;
    }
    
    /**
     * insert returns the new row id, or -1 when SQLite rejects the row, for instance on a
     * constraint conflict. Only a positive id counts as success.
     */
    public synchronized boolean insertArea(AreaInfo area) {
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            long row = db.insert(AreaTable.TABLE_NAME, null, toContentValues(area));
            if (row > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Puts all eleven AreaInfo fields under the same column names the read methods use, so a row
     * written here reads back into the same set of fields.
     */
    private ContentValues toContentValues(AreaInfo area) {
        ContentValues values = new ContentValues();
        values.put(AreaTable.COLUMN_AREA_ID, area.getId());
        values.put(AreaTable.COLUMN_UUID, area.getUuid());
        values.put(AreaTable.COLUMN_LOGO, area.getLogo());
        values.put(AreaTable.COLUMN_NAME, area.getName());
        values.put(AreaTable.COLUMN_DOMAIN, area.getDomain());
        values.put(AreaTable.COLUMN_BOOKDOMAIN, area.getBookDomain());
        values.put(AreaTable.COLUMN_ENGDOMAIN, area.getEngDomain());
        values.put(AreaTable.COLUMN_JOURDOMAIN, area.getJourDomain());
        values.put(AreaTable.COLUMN_NPDOMAIN, area.getNpDomain());
        values.put(AreaTable.COLUMN_QWDOMAIN, area.getQwDomain());
        values.put(AreaTable.COLUMN_WAPDOMAIN, area.getWapDomain());
        return values;
    }
    
    /**
     * Reports false both when the table was already empty, since zero rows are deleted, and when
     * delete throws. The exception is only printed.
     */
    public synchronized boolean deleteAllAreas() {
        boolean success = false;
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            try {
                int row = db.delete(AreaTable.TABLE_NAME, null, null);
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
     * Only the number of matching rows is used, so the cursor is closed before the result is
     * decided.
     */
    public synchronized boolean hasArea(int areaId) {
        boolean has = false;
        SQLiteDatabase db = dbManager.getReadableDb();
        if (db.isOpen()) {
            Cursor c = db.query(AreaTable.TABLE_NAME, null, AreaTable.COLUMN_AREA_ID
                    + " = ?", new String[]{ String.valueOf(areaId) }, null, null, null);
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
     * Removes every row whose uuid matches, which may be more than one. Returns true if at least
     * one row was deleted.
     */
    public boolean deleteAreaByUuid(int uuid) {
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            int row = db.delete(AreaTable.TABLE_NAME, AreaTable.COLUMN_UUID 
                    + " = ?", new String[] { String.valueOf(uuid)});
            if (row > 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Upserts keyed by area id: an existing row with that id is overwritten, otherwise a new row
     * is added. The result is whatever the chosen method returns.
     */
    public boolean saveArea(AreaInfo area) {
        if (hasArea(area.getId())) {
            return updateArea(area);
        } else {
            return insertArea(area);
        }
    }
    
    /**
     * Returns 0 when nothing matches or the database is not open. If several rows share the uuid,
     * it returns the area id of the first. Only the id column is fetched.
     */
    public synchronized int getIdByUuid(int uuid) {
        int id = 0;
        SQLiteDatabase db = dbManager.getWritableDb();
        if (db.isOpen()) {
            Cursor c = db.query(AreaTable.TABLE_NAME, new String[] { AreaTable.COLUMN_AREA_ID },
                    AreaTable.COLUMN_UUID + " = ?", new String[]{ String.valueOf(uuid) }, null, null, null);
            if (c != null) {
                if (c.getCount() == 0) {
                    c.close();
                } else {
                    if (c.moveToFirst()) {
                        // getColumnIndexOrThrow raises an exception instead of returning -1 if the
                        // projection lacks the column.
                        id = c.getInt(c.getColumnIndexOrThrow(AreaTable.COLUMN_AREA_ID));
                    }
                    c.close();
                }
            }
        }
        return id;
    }
    
    /**
     * Every column, including uuid, is replaced from the given AreaInfo in the rows whose area id
     * equals area.getId(). Returns true if any row was changed.
     */
    public synchronized boolean updateArea(AreaInfo area) {
        SQLiteDatabase db = dbManager.getWritableDb();
        int row = db.update(AreaTable.TABLE_NAME, toContentValues(area), AreaTable.COLUMN_AREA_ID
                + " = ?", new String[] { String.valueOf(area.getId()) });
        return row > 0;
    }
}
