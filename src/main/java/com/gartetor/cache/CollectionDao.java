/*
 * Stores and queries collection rows in the SQLite table "collections" through one shared
 * instance, which gets its database handles from RssDatabaseManager. Read methods build a
 * selection, map each cursor row to an RssCollectionsInfo through cursorToInfo, and return a list
 * or a single record. Writes go through ContentValues or raw update statements. Most reads use the
 * same owner rule: a null owner matches only rows whose owner is null, and a given owner matches
 * that owner's rows plus rows with no owner. updateCollection and deleteCollection instead need an
 * exact owner match. saveCollection looks a row up first and then updates or inserts it, and
 * saveAllCollections renumbers siteOrder inside one transaction.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssCollectionsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created process-wide singleton; the methods that write, plus existsCollection,
 * synchronize on this one instance.
 */
public class CollectionDao {

    /**
     * Source of the readable and writable database handles used by every query below.
     */
    private RssDatabaseManager dbHelper;

    private static CollectionDao instance;

    /**
     * Private so instances come only from getInstance.
     */
    private CollectionDao(Context context) {
        dbHelper = RssDatabaseManager.getInstance(context);
    }

    /**
     * Synchronized so that two threads calling at once cannot both see a null instance and create
     * two DAOs.
     */
    public static synchronized CollectionDao getInstance(Context context) {

        if (instance == null) {
            // Keeps the application context rather than the caller's context, so the singleton
            // does not hold a short-lived component such as an Activity.
            instance = new CollectionDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns every row in table order, since no ORDER BY is passed. Returns null when the
     * database is not open, and an empty list when there are no rows or the query threw, because
     * the cursor then stays null.
     */
    public List<RssCollectionsInfo> getAllCollections() {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return null;
        }
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();

        Cursor cursor = null;
        try {
            cursor = db.query("collections", null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }

            while (cursor.moveToNext()) {
                list.add(cursorToInfo(cursor));
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Returns one school's rows that pass the owner rule, sorted by siteOrder ascending.
     */
    public List<RssCollectionsInfo> getCollectionsForSchool(int schoolId, String owner) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return null;
        }
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();

        // For owner "u1" this builds "schoolID = ? and (owner = 'u1' or owner is null)".
        // sqlEscapeString quotes the owner and doubles any quote inside it, and the parentheses
        // keep the OR inside the AND.
        String selection = "schoolID = ? and (" + (owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null" ) + ")";
        String[] selectionArgs = new String[] { String.valueOf(schoolId) };

        Cursor cursor = null;
        try {
            cursor = db.query("collections", null, selection, selectionArgs, null, null, "siteOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }

            while (cursor.moveToNext()) {
                list.add(cursorToInfo(cursor));
            }

            cursor.close();
        }

        return list;
    }
    
    /**
     * Like getCollectionsForSchool, but also keeps only rows whose resourceType equals one of the
     * given values. The array must hold at least one type, and a null array throws at
     * resourceType.length.
     */
    public List<RssCollectionsInfo> getCollectionsByTypesForSchool(int[] resourceType, int schoolId, String owner) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return null;
        }
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();

        String ownerSelection = owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null";

        // One "resourceType = ?" placeholder per array element, joined with OR. For types {2, 5}
        // and school 7 the selection starts "(resourceType = ? or resourceType = ? ) and schoolID
        // = ?".
        StringBuilder builder = new StringBuilder("resourceType = ? ");
        for (int i = 1; i < resourceType.length; i++) {
            builder.append("or resourceType = ? ");
        }
        String selection = "(" + builder.toString() + ") and schoolID = ? and (" + ownerSelection + ")";

        String[] selectionArgs = new String[resourceType.length + 1];
        for (int i = 0; i < resourceType.length; i++) {
            selectionArgs[i] = String.valueOf(resourceType[i]);
        }
        // The school id goes in the last slot because its placeholder follows all the type
        // placeholders, giving arguments ["2", "5", "7"] in the example above.
        selectionArgs[selectionArgs.length - 1] = String.valueOf(schoolId);

        Cursor cursor = null;
        try {
            cursor = db.query("collections", null, selection, selectionArgs, null, null, "siteOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }

            while (cursor.moveToNext()) {
                list.add(cursorToInfo(cursor));
            }

            cursor.close();
        }

        return list;
    }
    
    /**
     * Returns rows owned by the literal owner 'guest' whose schoolID is the given school or is not
     * yet set (zero or negative), sorted by siteOrder.
     */
    public List<RssCollectionsInfo> getGuestCollections(int schoolId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return null;
        }
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();

        String selection = "(schoolID = ? or schoolID<=0) and owner = 'guest'";
        String[] selectionArgs = new String[] { String.valueOf(schoolId) };

        Cursor cursor = null;
        try {
            cursor = db.query("collections", null, selection, selectionArgs, null, null, "siteOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }

            while (cursor.moveToNext()) {
                list.add(cursorToInfo(cursor));
            }

            cursor.close();
        }

        return list;
    }
    
    /**
     * Guest rows filtered by resource type, with the same placeholder layout as
     * getCollectionsByTypesForSchool: the type arguments come first and the school id last.
     */
    public List<RssCollectionsInfo> getGuestCollectionsByTypes(int[] resourceType, int schoolId) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return null;
        }
        List<RssCollectionsInfo> list = new ArrayList<RssCollectionsInfo>();

        StringBuilder builder = new StringBuilder("resourceType = ? ");
        for (int i = 1; i < resourceType.length; i++) {
            builder.append("or resourceType = ? ");
        }
        String selection = "(" + builder.toString() + ") and (schoolID = ? or schoolID<=0) and owner = 'guest'";

        String[] selectionArgs = new String[resourceType.length + 1];
        for (int i = 0; i < resourceType.length; i++) {
            selectionArgs[i] = String.valueOf(resourceType[i]);
        }
        selectionArgs[selectionArgs.length - 1] = String.valueOf(schoolId);

        Cursor cursor = null;
        try {
            cursor = db.query("collections", null, selection, selectionArgs, null, null, "siteOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }

            while (cursor.moveToNext()) {
                list.add(cursorToInfo(cursor));
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Returns the first row matching site, school and the owner rule, or null when none matches,
     * the database is closed, or the query fails. With no ORDER BY, which row counts as first is
     * up to SQLite when both an owned row and an ownerless row match.
     */
    public RssCollectionsInfo getCollection(String siteId, int schoolId, String owner) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return null;
        }

        RssCollectionsInfo result = null;

        String selection = "siteID = ? and schoolID = ? and (" + (owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null" ) + ")";
        String[] selectionArgs = new String[]{siteId, String.valueOf(schoolId)};

        Cursor cursor = null;
        try {
            cursor = db.query("collections", null, selection, selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            if (cursor.moveToFirst()) {
                result = cursorToInfo(cursor);
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Copies the cursor's current row into a new RssCollectionsInfo by column name. The caller
     * must have moved the cursor onto a row, and the projection must include every column read
     * here; the queries in this class pass a null projection, which selects all columns.
     */
    public RssCollectionsInfo cursorToInfo(Cursor cursor) {
        RssCollectionsInfo result = null;
        if (cursor != null) {
            result = new RssCollectionsInfo();
            result.setCataId(cursor.getString(cursor.getColumnIndex("cataID")));
            result.setSiteId(cursor.getString(cursor.getColumnIndex("siteID")));
            result.setSiteName(cursor.getString(cursor.getColumnIndex("siteName")));
            result.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            result.setData(cursor.getString(cursor.getColumnIndex("data")));
            result.setLastUpdate(cursor.getLong(cursor.getColumnIndex("lastUpdate")));
            result.setAbstract(cursor.getString(cursor.getColumnIndex("abstract")));
            result.setReadOffline(cursor.getInt(cursor.getColumnIndex("readOffline")));
            result.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            result.setSiteOrder(cursor.getInt(cursor.getColumnIndex("siteOrder")));
            result.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
            result.setAvailable(cursor.getInt(cursor.getColumnIndex("available")));
            result.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            result.setSchoolId(cursor.getInt(cursor.getColumnIndex("schoolID")));
            result.setNeedLogin(cursor.getInt(cursor.getColumnIndex("needLogin")));
            result.setNeedRegist(cursor.getInt(cursor.getColumnIndex("needRegist")));
            result.setAccountId(cursor.getInt(cursor.getColumnIndex("accountID")));
            result.setCanDelete(cursor.getInt(cursor.getColumnIndex("canDelete")));
            result.setUseClientTool(cursor.getInt(cursor.getColumnIndex("useClientTool")));
            result.setAudioEpisode(cursor.getInt(cursor.getColumnIndex("audioepisode")));
            result.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
        }
        return result;
    }

    /**
     * Uses the same selection as getCollection but only counts the matches. It returns false when
     * the database is closed or the query throws.
     */
    public synchronized boolean existsCollection(String siteId, int schoolId, String owner) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (db.isOpen()) {
            String selection = "siteID = ? and schoolID = ? and (" + (owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null" ) + ")";
            String[] selectionArgs = new String[]{siteId, String.valueOf(schoolId)};

            Cursor cursor = null;
            try {
                cursor = db.query("collections", null, selection, selectionArgs, null, null, null);
            } catch (Exception e) {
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
     * Upsert keyed by site id, school and owner. A record with no site id is refused. The lookup
     * and the write each take the instance lock on their own, not as one step.
     */
    public boolean saveCollection(RssCollectionsInfo info) {
        if (info == null || info.getSiteId() == null) {
            return false;
        }
        
        boolean result = false;
        // Because of the owner rule, a given owner can find an ownerless row here.
        // updateCollection then matches that row by its null owner and writes the new owner into
        // it.
        RssCollectionsInfo oldInfo = getCollection(info.getSiteId(), info.getSchoolId(), info.getOwner());
        if (oldInfo != null) {
            result = updateCollection(oldInfo, info);
        } else {
            result = insertCollection(info);
        }

        return result;
    }

    /**
     * Inserts one row. Null string fields are left out of the values, so those columns get
     * whatever the table supplies on insert.
     */
    public synchronized boolean insertCollection(RssCollectionsInfo info) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            
            if (info.getCataId() != null) {
                values.put("cataID", info.getCataId());
            }
            
            if (info.getSiteId() != null) {
                values.put("siteID", info.getSiteId());
            }
            
            if (info.getSiteName() != null) {
                values.put("siteName", info.getSiteName());
            }
            
            if (info.getCover() != null) {
                values.put("cover", info.getCover());
            }
            
            if (info.getData() != null) {
                values.put("data", info.getData());
            }
            
            values.put("lastUpdate", info.getLastUpdate());
            
            if (info.getAbstract() != null) {
                values.put("abstract", info.getAbstract());
            }
            
            values.put("readOffline", info.getReadOffline());
            // This value is overwritten by the siteOrder put below; ContentValues keeps only the
            // last value for a key.
            values.put("siteOrder", info.getSiteOrder());
            values.put("resourceType", info.getResourceType());
            values.put("available", info.getAvailable());

            values.put("url", info.getUrl());
            values.put("schoolID", info.getSchoolId());
            values.put("needLogin", info.getNeedLogin());
            values.put("needRegist", info.getNeedRegist());
            values.put("accountID", info.getAccountId());
            values.put("canDelete", info.getCanDelete());
            values.put("useClientTool", info.getUseClientTool());
            values.put("audioepisode", info.getAudioEpisode());
            values.put("msg", info.getMsg());
            if (info.getOwner() != null) {
                values.put("owner", info.getOwner());
            }

            // A zero order means "append after the current last site"
            int siteOrder = info.getSiteOrder();
            // With a current maximum of 4 the new row gets 5. On an empty set, max() yields NULL,
            // getInt reads it as 0, and the row gets 1. If getMaxSiteOrder reports its fallback
            // Integer.MAX_VALUE - 1, the row gets Integer.MAX_VALUE.
            if (siteOrder == 0) {
                int maxSiteOrder = getMaxSiteOrder(info.getSchoolId(), info.getOwner());
                values.put("siteOrder", Math.max(maxSiteOrder, 0) + 1);
            } else {
                values.put("siteOrder", siteOrder);
            }
            try {
                // SQLiteDatabase.insert returns the new row id or -1 on failure, so any positive
                // id counts as success.
                result = db.insert("collections", null, values) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return result;
    }

    /**
     * Returns the largest siteOrder among one school's rows that pass the owner rule.
     * Integer.MAX_VALUE - 1 is returned when the database is closed, the query fails, or no row
     * comes back.
     */
    public int getMaxSiteOrder(int schoolId, String owner) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        if (!db.isOpen()) {
            return Integer.MAX_VALUE - 1;
        }

        int result = Integer.MAX_VALUE - 1;

        // schoolId is an int and goes straight into the SQL text. Only the owner string goes
        // through sqlEscapeString.
        String sql = "select max(siteOrder) from collections where schoolID = " + schoolId + " and (" + (owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " or owner is null" ) + ")";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
                cursor.close();
            } else {
                return Integer.MAX_VALUE - 1;
            }
        }

        return result;
    }
    
    // Reassigns siteOrder following the order of the given site ids
    public synchronized boolean saveAllCollections(List<String> sites, int schoolId, String owner) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        // A non-empty owner is required, so ownerless or guest-less calls write nothing and return
        // false.
        if (!db.isOpen() || sites == null || owner == null || owner.equals("")) {
            return result;
        }

        // All the updates share this transaction. If one update fails, the loop stops and the
        // transaction is not marked successful, so endTransaction rolls back every renumbering
        // done so far.
        db.beginTransaction();
        try {
            // Numbers start at 1 and are given only to sites that exist. For ids ["a", null, "x",
            // "b"] where "x" has no row, a gets 1 and b gets 2.
            int orderId = 0;
            for (String siteId : sites) {
                if (siteId == null) {
                    continue;
                }

                RssCollectionsInfo info = getCollection(siteId, schoolId, owner);
                if (info == null) {
                    continue;
                }

                info.setSiteOrder(++orderId);
                // The record is passed as both old and new, so the row is matched by its own site,
                // school and owner. updateCollection is synchronized too, and Java locks are
                // reentrant, so this nested call does not block.
                result = updateCollection(info, info);
                if (!result) {
                    break;
                }
            }
            // result stays false if no listed site was found, and then nothing is committed and
            // false is returned.
            if (result) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran; otherwise it rolls
            // back.
            db.endTransaction();
        }
        
        return result;
    }
    
    /**
     * Overwrites the row identified by oldInfo's site id, school and exact owner with newInfo's
     * values. Null strings in newInfo are left out, so those columns keep their stored values, and
     * a null new owner keeps the stored owner. Numeric fields, url and msg are always written.
     */
    public synchronized boolean updateCollection(RssCollectionsInfo oldInfo, RssCollectionsInfo newInfo) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();

            if (newInfo.getCataId() != null) {
                values.put("cataID", newInfo.getCataId());
            }
            if (newInfo.getSiteId() != null) {
                values.put("siteID", newInfo.getSiteId());
            }
            if (newInfo.getSiteName() != null) {
                values.put("siteName", newInfo.getSiteName());
            }
            if (newInfo.getCover() != null) {
                values.put("cover", newInfo.getCover());
            }
            if (newInfo.getData() != null) {
                values.put("data", newInfo.getData());
            }

            values.put("lastUpdate", newInfo.getLastUpdate());

            if (newInfo.getAbstract() != null) {
                values.put("abstract", newInfo.getAbstract());
            }
            values.put("readOffline", newInfo.getReadOffline());
            values.put("siteOrder", newInfo.getSiteOrder());
            values.put("resourceType", newInfo.getResourceType());
            values.put("available", newInfo.getAvailable());

            values.put("url", newInfo.getUrl());
            values.put("schoolID", newInfo.getSchoolId());
            values.put("needLogin", newInfo.getNeedLogin());
            values.put("needRegist", newInfo.getNeedRegist());
            values.put("accountID", newInfo.getAccountId());
            values.put("canDelete", newInfo.getCanDelete());
            values.put("useClientTool", newInfo.getUseClientTool());
            values.put("audioepisode", newInfo.getAudioEpisode());
            values.put("msg", newInfo.getMsg());
            if (newInfo.getOwner() != null) {
                values.put("owner", newInfo.getOwner());
            }

            String owner = oldInfo.getOwner();
            // Unlike the reads, there is no "or owner is null" here. A null old owner matches only
            // ownerless rows, and a given owner matches only that owner.
            String sql = "siteID=? and schoolID=? and " + (owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " ");
            String[] selectionArgs = new String[] { oldInfo.getSiteId(), String.valueOf(oldInfo.getSchoolId()) };
            try {
                // update returns the number of rows changed, so success means at least one row
                // matched.
                result = db.update("collections", values, sql, selectionArgs) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Deletes by site, school and exact owner, with the same owner matching as updateCollection.
     * It returns true only when a row was removed.
     */
    public synchronized boolean deleteCollection(String siteId, int schoolId, String owner) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (db.isOpen()) {
            String whereClause = "siteID = ? and schoolID = ? and " + (owner == null ? "owner is null" : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " ");
            String[] whereValue = new String[]{siteId, String.valueOf(schoolId)};
            try {
                result = db.delete("collections", whereClause, whereValue) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns site id, name and type for rows marked readOffline = 1, oldest lastUpdate first.
     * Returns null, not an empty list, when nothing matches or the database is closed. The owner
     * is compared with plain equality, with no null fallback.
     */
    public List<RssCollectionsInfo> getOfflineCollections(int schoolId, String owner) {
        List<RssCollectionsInfo> list = null;

        SQLiteDatabase db = dbHelper.getReadableDb();
        if (db.isOpen()) {
            Cursor cursor = db.query("collections", new String[]{"siteID", "siteName", "resourceType", "lastUpdate"},
                    "schoolID = ? and owner=? and readOffline= 1",
                    new String[]{String.valueOf(schoolId), owner}, null, null, "lastUpdate");
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                list = new ArrayList<RssCollectionsInfo>();
                while (cursor.moveToNext()) {
                    RssCollectionsInfo info = new RssCollectionsInfo();
                    // Columns are read by position in the four-column projection above. lastUpdate
                    // is selected but used only for ordering.
                    info.setSiteId(cursor.getString(0));
                    info.setSiteName(cursor.getString(1));
                    info.setResourceType(cursor.getInt(2));
                    list.add(info);
                }
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Marks one site for offline reading and stamps lastUpdate with the current time, which is the
     * key getOfflineCollections sorts by. It returns true whenever the statement runs, even if no
     * row matched, and SQL errors are not caught here.
     */
    public synchronized boolean setReadOffline(int schoolId, String owner, String siteId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return result;
        }

        String sql = "update collections set readOffline=1,lastUpdate=" + System.currentTimeMillis()
                + " where schoolID=" + schoolId
                + " and owner=? and siteID=?";
        db.execSQL(sql, new Object[]{owner, siteId});
        result = true;

        return result;
    }

    /**
     * Clears the offline flag for one site without touching lastUpdate. Like setReadOffline, it
     * returns true even when no row matched.
     */
    public synchronized boolean clearReadOffline(int schoolId, String owner, String siteId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return result;
        }

        String sql = "update collections set readOffline=0 where schoolID=" + schoolId + " and owner=?"
                + " and siteID=?";
        db.execSQL(sql, new Object[]{owner, siteId});
        result = true;

        return result;
    }
    
    /**
     * Gives every row of this owner that has no school yet (schoolID zero or negative) the given
     * school and a fresh lastUpdate. Those are the rows getGuestCollections picks up through
     * "schoolID<=0" when the owner is 'guest'. A SQLException is swallowed and reported as false.
     */
    public synchronized boolean moveGuestCollectionsToSchool(String owner, int schoolId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return result;
        }

        String sql = "update collections set schoolID=" + schoolId + ", lastUpdate=" + System.currentTimeMillis() 
                + " where owner=? and schoolID<=0";
        try {
            db.execSQL(sql, new Object[]{owner});
            result = true;
        } catch (SQLException e) {}
        
        return result;
    }
    
    public synchronized boolean deleteFixedSites() {
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return false;
        }
        
        // % matches any remaining text, and each underscore in a LIKE pattern matches any single
        // character.
        String whereClause = "siteID like 'fixed_site_id%'";
        int count = db.delete("collections", whereClause, null);
        return count > 0;
    }
    
    /**
     * Sets the episode on every row with this site id, across all schools and owners. It returns
     * false only when the database is closed or the statement throws a SQLException.
     */
    public synchronized boolean updateAudioEpisode(int episode, String siteId) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (!db.isOpen()) {
            return result;
        }

        String sql = "update collections set audioepisode=" + episode + " where siteID=?";
        try {
            db.execSQL(sql, new Object[]{siteId});
            result = true;
        } catch (SQLException e) {}

        return result;
    }
}
