/*
 * Lists the tb_feedback column names in table order; FeedbackDbHelper picks entries by index, so
 * reordering changes which column each write targets.
 */
package com.gartetor.cache;

import android.provider.BaseColumns;

public final class FeedbackColumns implements BaseColumns {

    public final static String[] columnNames = {
            "_id",//主键自增长
            "id", "message_type", "media_type", "content", "image_url", "image_name",
            "owner", "school_id", "time", "state", "sign", "info"
    };
}
