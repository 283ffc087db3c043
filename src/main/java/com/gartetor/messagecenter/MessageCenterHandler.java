/*
 * Runs on the thread that owns the Handler and applies category load results to
 * MessageCenterActivity. It reads and changes the activity's shared messages list, its dao and its
 * views. A successful load fills or replaces the shown categories and keeps the database in step
 * with them. A failed load only changes the screen when nothing is shown yet.
 */
package com.gartetor.messagecenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

@SuppressLint("HandlerLeak")
class MessageCenterHandler extends Handler {
	final MessageCenterActivity activity;

	MessageCenterHandler(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // categories loaded
			// Locks on the activity so the read-compare-replace of activity.messages runs as one
			// step against other code locking the same object.
			synchronized (activity) {
				activity.loadingView.setVisibility(View.GONE);
				List<MessageMenu> categories = (List<MessageMenu>) msg.obj;
				if (categories == null || categories.isEmpty()) {
					return;
				}
				
				// First results: show them, then store each one, so the screen does not wait on
				// the database writes.
				if (activity.messages.isEmpty()) {
					activity.messages.addAll(categories);
					activity.showCategories();
					
					for (MessageMenu category : activity.messages) {
						activity.dao.insertCategory(category);
					}
				} else if (!activity.messages.isEmpty()) {
					boolean equals = false;
					// Lists match only when sizes are equal and each pair at the same index passes
					// isSameCategory, so a reordered list counts as changed.
					if (activity.messages.size() == categories.size()) {
						
						for (int i=0; i<activity.messages.size(); i++) {
							MessageMenu original = activity.messages.get(i);
							MessageMenu category = categories.get(i);
							equals = activity.isSameCategory(original, category);
							if (!equals) {
								break;
							}
						}
	
					} else {
						equals = false;
					}
					
					// When the lists match, nothing is written or redrawn. When they differ, the
					// stored rows for activity.schoolId are replaced before the in-memory list is
					// swapped.
					if (!equals) {
						activity.dao.deleteCategoriesByUnit(activity.schoolId);
						
						for (MessageMenu category : categories) {
							activity.dao.insertCategory(category);
						}
						
						for (int i=0; i<activity.messages.size(); i++) {
							MessageMenu original = activity.messages.get(i);

							for (int j=0; j<categories.size(); j++) {
								MessageMenu category = categories.get(j);
								if (original.getId() == category.getId()) {
									break;
								}
							}
						}
						
						activity.messages.clear();
						activity.messages.addAll(categories);
						
						activity.showCategories();
					}
				}
			}
			break;
		case 2: // loading categories failed
			activity.loadingView.setVisibility(View.GONE);
			// Errors are surfaced only when no categories are on screen; otherwise the stale list
			// stays visible silently.
			if (activity.messages == null || activity.messages.isEmpty()) {
				if (msg.obj != null) {
					Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
				activity.refreshView.setVisibility(View.VISIBLE);
			}
			
			break;
		}
	}
}
