/*
 * Shows the loaded avatar on the fragment's settingButton and falls back to the default portrait
 * icon on failure. A successful load also writes the bitmap to the mini-avatar path from UserPrefs
 * and notifies the media scanner, but only if that file does not exist yet.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

import java.io.File;

class HeadImageLoadListener extends NoOpImageLoadingListener {
	final SubscriptionFragment parent;

	HeadImageLoadListener(SubscriptionFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
		parent.settingButton.setImageResource(R.drawable.icon_user_head_portrait);
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			parent.settingButton.setImageBitmap(loadedImage);
			File miniAvatarFile = new File(
					UserPrefs.getMiniAvatarFilePath(parent.activity));
			if (!miniAvatarFile.exists()) {
				parent.saveBitmap(loadedImage, miniAvatarFile);
				parent.notifyMediaScanner(miniAvatarFile);
			}
		}
	}
}
