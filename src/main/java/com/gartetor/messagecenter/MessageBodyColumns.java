/*
 * Column names for the message body table built by MessageDbHelper, plus a columns array listing
 * them in table order for queries.
 */
package com.gartetor.messagecenter;

import android.provider.BaseColumns;

public final class MessageBodyColumns implements BaseColumns {
	public static final String CATE_ID = "cate_id";

	public static final String MSG_ID = "msg_id";
	
	public static final String TYPE_ID = "type_id";

	public static final String BODY = "body";

	public static final String[] columns = new String[] { _ID, CATE_ID, MSG_ID, TYPE_ID, // 3
			BODY //4
	};

}
