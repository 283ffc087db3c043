/*
 * Saves a downloaded channel logo to the icon cache path chosen by ChannelListLoadCallback, then
 * redraws the fragment's list so the new file is used. Start, failure and cancellation are
 * ignored. A failed download leaves no file, so the existence check lets a later report try again.
 */
package com.gartetor.ui.contentcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

class LogoLoadListener implements ImageLoadingListener {
    final ChannelListLoadCallback task;
    final String path;

    LogoLoadListener(final ChannelListLoadCallback task, final String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            CommonUtils.saveBitmap(loadedImage, path);
            task.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
