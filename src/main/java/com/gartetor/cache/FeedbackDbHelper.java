/*
 * Opens the db_feedback SQLite database at schema version 1 and owns its only table, tb_feedback.
 * On first creation it builds the table and seeds one row holding the localized feedback_hint
 * text. A version bump drops the table and recreates it, discarding stored feedback.
 */
package com.gartetor.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gartetor.R;

public class FeedbackDbHelper extends SQLiteOpenHelper {

    private static final String logTag = FeedbackDbHelper.class.getSimpleName();

    /**
     * Needed in onCreate to read the seed text from string resources.
     */
    private Context context;

    public FeedbackDbHelper(Context context) {
        super(context, "db_feedback", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(logTag, "inner onCreate called");

        // Column order matches FeedbackColumns.columnNames, whose indexes the seed insert below
        // relies on.
        String sql = "CREATE TABLE tb_feedback ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id INTEGER, "
                + "message_type INTEGER, "
                + "media_type INTEGER, "
                + "content TEXT, "
                + "image_url TEXT, "
                + "image_name TEXT, "
                + "owner TEXT, "
                + "school_id INTEGER, "
                + "time INTEGER, "
                + "state INTEGER, "
                + "sign INTEGER, "
                + "info TEXT);";
        db.execSQL(sql);

        String defaultFeedback = context.getString(R.string.feedback_hint);

        ContentValues values = new ContentValues();

        // Index 1 is id, 2 message_type, 3 media_type, 4 content, 9 time and 10 state; _id is
        // assigned by AUTOINCREMENT and the other columns stay null.
        values.put(FeedbackColumns.columnNames[1], -1);
        values.put(FeedbackColumns.columnNames[2], 2);
        values.put(FeedbackColumns.columnNames[3], 1);
        values.put(FeedbackColumns.columnNames[4], defaultFeedback);
        values.put(FeedbackColumns.columnNames[9], System.currentTimeMillis());
        values.put(FeedbackColumns.columnNames[10], 0);

        // The nullColumnHack names id, but it applies only when values is empty, which it is not
        // here.
        db.insert("tb_feedback", FeedbackColumns.columnNames[1], values);

    }

    /**
     * Runs when the constructor's version is above the stored one; calling onCreate afterwards
     * also reinserts the seed row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(logTag, "inner onUpgrade called");
        Log.w(logTag, "Upgrade database from version " + oldVersion + " to "
                + newVersion + " , which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS tb_feedback");
        onCreate(db);
    }

}
