/*
 * Runs off the UI thread to turn a loaded image into a picture feedback message: it resolves a
 * local file path, builds the message, appends it to the activity's list and posts
 * FeedbackListRefresher to the handler.
 */
package com.gartetor.ui.settings;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.gartetor.document.FeedbackMessage;

class SavedImageTask implements Runnable {

	SavedImageTask(ImageUploadCallback iuc, String p, Bitmap b) {
		callback = iuc;
		path = p;
		bitmap = b;
	}
	
	final ImageUploadCallback callback;
	final String path;
	final Bitmap bitmap;
	
	@Override
	public void run() {
		String filePath = callback.feedbackActivity.resolveImagePath(path, bitmap);
		if (filePath.startsWith("content://")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = callback.feedbackActivity.getContentResolver().query(Uri.parse(filePath),
					proj, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(proj[0]);
				cursor.moveToFirst();
				filePath = cursor.getString(column_index);
			}
		} else if (filePath.startsWith("file://")) {
			filePath = filePath.substring("file://".length());
		}
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		FeedbackMessage message = callback.feedbackActivity.buildMessage(0,
				null, filePath, fileName);
		callback.feedbackActivity.messages.add(message);// add to already list
		callback.feedbackActivity.handler.post(new FeedbackListRefresher(this,
				message));
	}
}
