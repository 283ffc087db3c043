/*
 * Column names for the message category table; ID holds the category's own id, separate from the
 * autoincrement _ID key, and columns lists them in table order.
 */
package com.gartetor.messagecenter;

import android.provider.BaseColumns;

public final class MessageCategoryColumns implements BaseColumns {
	public static final String ID = "id";

	public static final String NAME = "name";

	public static final String NEED_LOGIN = "need_login";

	public static final String UNIT_ID = "unit_id";

	public static final String[] columns = new String[] { _ID, ID, NAME, // 2
			NEED_LOGIN, UNIT_ID
	};

}
