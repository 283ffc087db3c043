/*
 * Opens an email composer with the share title as subject and, when there is a summary, the
 * summary on a line above the text.
 */
package com.elnoren.share;

import android.content.Context;
import android.content.Intent;

import com.elnoren.share.model.ShareInfo;
import com.elnoren.share.util.ShareUtil;

public class EmailSharer implements Sharer {

	public void share(Context context, ShareInfo info) {
		Intent intent = ShareUtil.createEmailIntent(context);
		intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, info.getSummary() != null ? info.getSummary() + "\n" + info.getText() : info.getText());
		// NEW_TASK lets a non-activity context start the composer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
