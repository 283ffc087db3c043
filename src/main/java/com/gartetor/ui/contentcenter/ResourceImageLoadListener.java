/*
 * Image-loading callback for one resource icon. Only a completed load with a non-null bitmap does
 * anything: the bitmap is saved under imageUrl and the holder is passed to the activity's runOnUi.
 * Start, failure and cancel are ignored, so a row whose icon fails keeps whatever it already
 * shows.
 */
package com.gartetor.ui.contentcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

class ResourceImageLoadListener implements ImageLoadingListener {
    final ContentCenterResourceActivity activity;
    final String imageUrl;
    final ResourceListState holder;

    ResourceImageLoadListener(ContentCenterResourceActivity activity,
                          String imageUrl,
                          ResourceListState holder) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.holder = holder;
    }

    @Override
    public void onStarted(String imageUri, View view) {

    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if(loadedImage != null) {
            // The file is written before the refresh is requested, because ResourceListAdapter
            // reads logos from files when it binds a row.
            CommonUtils.saveBitmap(loadedImage, this.imageUrl);
            this.activity.runOnUi(this.holder);
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }
}
