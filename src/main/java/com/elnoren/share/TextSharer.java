/*
 * Opens the SMS app with the title and text joined by a space as the body, or the text alone when
 * there is no title; "smsto:" with no number lets the user pick the recipient.
 */
package com.elnoren.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.share.model.ShareInfo;

/** 短信分享 */
public class TextSharer implements Sharer {

	public void share(Context context, ShareInfo info) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", info.getTitle() != null ? info.getTitle() + " " + info.getText() : info.getText());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
