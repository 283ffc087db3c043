/*
 * Handles the finished download of the user's avatar, which FeedbackAdapter.getView starts when no
 * avatar bitmap is cached. A non-null bitmap is cached in the adapter and shown in the row. It is
 * also written as a JPEG to the stored avatar path, so the adapter's constructor can decode it
 * next time.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.school.UserPrefs;

import java.io.File;

class AvatarLoadListener extends NoOpImageLoadingListener {

    final FeedbackAdapter adapter;
    final FeedbackViewHolder holder;

    AvatarLoadListener(FeedbackAdapter adapter, FeedbackViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if(loadedImage != null){
            adapter.avatarBitmap = loadedImage;
            holder.l.setImageBitmap(loadedImage);
            String avatarPath = UserPrefs.getAvatarFilePath(adapter.context);
            if(avatarPath!=null && !avatarPath.trim().equals("")){
                FeedbackAdapter.saveAsJpeg(loadedImage, new File(avatarPath));
            }
        }
    }
}
