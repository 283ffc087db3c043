package com.gartetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

import java.io.File;

class HeadImageListener extends NoOpImageLoadingListener {
	final MenuFragment fragment;

	HeadImageListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
		fragment.avatarView.setImageResource(R.drawable.icon_user_head_portrait);
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			fragment.avatarView.setImageBitmap(loadedImage);
			fragment.saveBitmap(loadedImage, new File(UserPrefs.getMiniAvatarFilePath(fragment.activity)));
		}
	}
}
