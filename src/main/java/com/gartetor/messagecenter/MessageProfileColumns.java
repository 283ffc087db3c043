/*
 * Column names for the message profile table built by MessageDbHelper. The columns array lists
 * them in table order; its inline numbers mark positions for reading cursor columns by index.
 */
package com.gartetor.messagecenter;

import android.provider.BaseColumns;

public final class MessageProfileColumns implements BaseColumns {
	public static final String ID = "id";

	public static final String UID = "uid";

	public static final String CATA_ID = "cata_id";

	public static final String TYPE_ID = "type_id";

	public static final String TYPE_NAME = "type_name";

	public static final String TITLE = "title";

	public static final String SENDER = "sender";

	public static final String SENDER_NAME = "sender_name";

	public static final String SEND_TIME = "send_time";

	public static final String END_TIME = "end_time";

	public static final String UPDATE_TIME = "update_time";

	public static final String DESCRIPTION = "description";

	public static final String BODY = "body";

	public static final String LOGO_IMG = "logo_img";

	public static final String INVALID = "invalid";

	public static final String UNREAD = "unread";

	/**
	 * Reordering this array shifts every index after the change, so the marked positions must stay
	 * in step.
	 */
	public static final String[] columns = new String[] { _ID, ID, UID, CATA_ID, // 3
			TYPE_ID, TYPE_NAME, TITLE, SENDER, SENDER_NAME, // 8
			SEND_TIME, END_TIME, UPDATE_TIME, DESCRIPTION, BODY, LOGO_IMG, // 14
			INVALID, UNREAD
	};

}
