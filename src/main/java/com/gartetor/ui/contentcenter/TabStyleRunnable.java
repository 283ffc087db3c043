/*
 * Restyles every tab label of the activity's tabWidget with centred text at size 16, text colours
 * from a colour state list resource, and 10 dp padding with 5 extra pixels at the bottom. The
 * second tab (index 1) is also set to half the screen width, marked selected and given the holo
 * indicator background. Each child is cast to TextView, so any other kind of child throws
 * ClassCastException.
 */
package com.gartetor.ui.contentcenter;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.widget.TextView;

import com.gartetor.util.DisplayUtil;
import com.belvoro.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class TabStyleRunnable implements Runnable {
	final ContentCenterNPTabActivity activity;

	TabStyleRunnable(ContentCenterNPTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tabWidget.setBackgroundResource(R.drawable.tab_indicator_holo);
		for (int i = 0; i < activity.tabWidget.getChildCount(); i++) {
			TextView view = (TextView) activity.tabWidget.getChildAt(i);
			if (i == 1) {
				view.setWidth(DisplayUtil.getScreenWidth(activity.context) / 2);
				view.setSelected(true);
				view.setBackgroundResource(R.drawable.tab_indicator_holo);
			}
			view.setGravity(Gravity.CENTER);
			view.setTextSize(16.f);
			// The colour XML is parsed again for each tab. If parsing or reading fails, only a
			// stack trace is printed and that tab's text colour stays unchanged.
			XmlResourceParser xml = activity.getResources().getXml(R.drawable.fragement_tabwidget_indicator);
			try {
				ColorStateList csl = ColorStateList.createFromXml(activity.getResources(), xml);
				view.setTextColor(csl);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The padding is converted from 10 dp to pixels once per tab, and the bottom side gets
			// 5 more pixels than the others.
			int padding = DisplayUtil.dpToPx(activity, 10.f);
			view.setPadding(padding, padding, padding, padding + 5);
		}
	}
}
