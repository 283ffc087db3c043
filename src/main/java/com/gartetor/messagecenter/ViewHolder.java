/*
 * Caches one message row's four views in the row's tag, for MessageAdapter to reuse.
 */
package com.gartetor.messagecenter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView titleView;
	TextView authorView;
	TextView timeView;
	ImageView imageView;
}
