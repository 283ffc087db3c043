/*
 * Plain holder for two TextViews and an ImageView describing a name and state.
 */
package com.gartetor.ui.settings;

import android.widget.ImageView;
import android.widget.TextView;

class DownloadItemHolder {
	TextView nameView;
	TextView stateView;
	ImageView stateIcon;

}
