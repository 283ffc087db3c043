/*
 * Holds the row views that FeedbackAdapter.initViewHolder looks up once per inflated row, so
 * getView can rebind recycled rows without repeated findViewById calls.
 */
package com.gartetor.ui.settings;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.gartetor.widget.MsgImageView;

class FeedbackViewHolder {
		TextView a;
		ViewSwitcher b;
		
		ImageView c;
		RelativeLayout d;
		TextView e;
		ProgressBar f;
		ImageView g;
		RelativeLayout h;
		MsgImageView i;
		ProgressBar j;
		ImageView k;
		
		ImageView l;
		RelativeLayout m;
		TextView n;
		ProgressBar o;
		ImageView p;
		RelativeLayout q;
		MsgImageView r;
		ProgressBar s;
		ImageView t;
	}
