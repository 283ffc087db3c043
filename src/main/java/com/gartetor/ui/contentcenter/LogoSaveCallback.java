/*
 * Writes a downloaded logo to the given cache path for RssChannelAdapter without redrawing
 * anything. The saved file is read the next time a row is bound. A null bitmap writes nothing.
 */
package com.gartetor.ui.contentcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class LogoSaveCallback extends NoOpImageLoadingListener {
    final RssChannelAdapter adapter;
    final String path;

    LogoSaveCallback(RssChannelAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils.saveBitmap(bitmap, path);
        }
    }
}
