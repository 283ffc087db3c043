/*
 * Thread that reads the link's id parameter, maps it through getRealParam and opens the
 * share-prefixed URI when both values are non-blank.
 */
package com.gartetor;

import android.net.Uri;

import com.elnoren.share.ShareConstants;
import com.gartetor.util.StringUtils;

class OpenShareTask extends Thread {

	final OpenShareActivity activity;
	final Uri uri;

	OpenShareTask(OpenShareActivity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	public void run() {
		Uri shareUri = null;
		String id = uri.getQueryParameter("id");
		if (!StringUtils.isBlank(id)) {
			id = activity.getRealParam(id);
			if (!StringUtils.isBlank(id)) {
				shareUri = Uri.parse(ShareConstants.uriPrefix + id);
				activity.openUri(shareUri);
			}
		}

		// Finishes whether or not a URI was opened.
		activity.finish();
	}

}
