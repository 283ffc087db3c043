package com.gartetor.ui;

import android.widget.TextView;

class MenuItemHolder {
	TextView nameView;
	TextView msgCountView;
}
