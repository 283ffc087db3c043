/*
 * Saves an image to a fixed file path once the image loader finishes. A bitmap that comes back
 * null, as after a failed load, is ignored and nothing is written.
 */
package com.gartetor.ui.rss;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class BitmapSaveListener extends NoOpImageLoadingListener {

    /**
     * Activity reference handed in by the creator; onComplete does not read it.
     */
    final RssChannelContentActivity activity;
    /**
     * Destination file passed to CommonUtils.saveBitmap.
     */
    final String imagePath;

    BitmapSaveListener(RssChannelContentActivity activity,String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils.saveBitmap(bitmap, imagePath);
        }
    }
}
