/*
 * Handles the result of the cover load that PlayRecordAdapter.bindView starts when no cached file
 * exists. A non-null bitmap is shown in the row's cover and written to imagePath, so the next bind
 * finds it on disk through loadBitmapFromFile.
 */
package com.gartetor.opencourse;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class CoverLoadListener extends NoOpImageLoadingListener {
    final PlayRecordAdapter adapter;
    final ViewHolder holder;
    final String imagePath;

    CoverLoadListener(PlayRecordAdapter adapter, ViewHolder holder, String imagePath) {
        this.adapter = adapter;
        this.holder = holder;
        this.imagePath = imagePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the cover as it was and saves nothing.
        if (bitmap != null) {
            this.holder.cover.setImageBitmap(bitmap);
            CommonUtils.saveBitmap(bitmap, this.imagePath);
        }
    }
}
