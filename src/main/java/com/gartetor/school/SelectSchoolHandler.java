/*
 * Delivers loaded school lists to SelectSchoolActivity: a message whose what is 0 carries a List
 * of NamedInfo in obj, which is shown before the wait view is hidden.
 */
package com.gartetor.school;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.NamedInfo;

import java.util.List;

class SelectSchoolHandler extends Handler {
	final SelectSchoolActivity activity;

	SelectSchoolHandler(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Skipped once the activity is destroyed, so a late message touches no torn-down
			// views; messages with other what values are ignored.
			if (!activity.destroyed) {
				@SuppressWarnings("unchecked")
				List<NamedInfo> list = (List<NamedInfo>) msg.obj;
				activity.showItems(list);
				activity.waitView.setVisibility(View.GONE);
			}
			break;
		}
	}
}
