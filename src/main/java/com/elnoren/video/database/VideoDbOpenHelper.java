/*
 * SQLiteOpenHelper that delegates every table operation to its owning VideoDatabase. A fresh
 * database gets all six tables created; any version change, up or down, runs one reconciling pass
 * that either adds missing columns to an existing table or creates a table that is absent. Because
 * the pass checks current state instead of stepping through versions, it works from any old
 * version. The short constructor fixes the schema version at 6.
 */
package com.elnoren.video.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class VideoDbOpenHelper extends SQLiteOpenHelper {
    final VideoDatabase owner;

    public VideoDbOpenHelper(VideoDatabase owner, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.owner = owner;
    }

    public VideoDbOpenHelper(VideoDatabase owner, Context context, String name) {
        // Raising this default version is what makes existing installs run onUpgrade on their next
        // open.
        this(owner, context, name, 6);
    }

    public VideoDbOpenHelper(VideoDatabase owner, Context context, String name, int version) {
        this(owner, context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so every table is created here in
        // one pass.
        owner.createLocalVideoTable(db);
        owner.createPlayListTable(db);
        owner.createVideoCategoryTable(db);
        owner.createPlayRecordTable(db);
        owner.createDownloadDataTable(db);
        owner.createVideoSeriesTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each of the six tables is checked the same way, so a database that lacks one table can
        // still be brought up to date without losing data in the others.
        if (owner.tableExists(db, LocalVideoTable.tableName))
            owner.addMissingColumns(db, new LocalVideoTable(), null);
        else
            owner.createLocalVideoTable(db);
        if (owner.tableExists(db, "play_list"))
            owner.addMissingColumns(db, new PlayListTable(), null);
        else
            owner.createPlayListTable(db);
        if (owner.tableExists(db, "video_category"))
            owner.addMissingColumns(db, new VideoCategoryTable(), null);
        else
            owner.createVideoCategoryTable(db);
        if (owner.tableExists(db, "play_record"))
            owner.addMissingColumns(db, new PlayRecordTable(), null);
        else
            owner.createPlayRecordTable(db);
        if (owner.tableExists(db, VideoSeriesTable.tableName))
            owner.addMissingColumns(db, new VideoSeriesTable(), null);
        else
            owner.createVideoSeriesTable(db);
        if (owner.tableExists(db, DownloadDataTable.tableName))
            owner.addMissingColumns(db, new DownloadDataTable(), null);
        else
            owner.createDownloadDataTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reusing the upgrade pass lets the database open when the stored version is higher; the
        // base SQLiteOpenHelper otherwise throws on downgrade.
        onUpgrade(db, oldVersion, newVersion);
    }
}
