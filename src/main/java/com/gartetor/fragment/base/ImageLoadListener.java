/*
 * Saves a downloaded page image to its cache path and redraws the pager once it arrives.
 */
package com.gartetor.fragment.base;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class ImageLoadListener extends NoOpImageLoadingListener {


    final PageLoadRunnable parent;
    final String path;

    ImageLoadListener(PageLoadRunnable outerInstance, String path) {
        parent = outerInstance;
        this.path = path;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only a non-null bitmap is written and followed by an adapter refresh, so shown pages can
        // pick up the new image.
        if (loadedImage != null) {
            CommonUtils.saveBitmap(loadedImage, path);
            parent.owner.adapter.notifyDataSetChanged();
        }
    }

}
