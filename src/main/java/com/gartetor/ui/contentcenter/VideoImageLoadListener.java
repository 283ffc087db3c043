/*
 * Image callback for video channel covers. A non-null loaded bitmap is saved under imageUrl, and
 * then the activity's channel adapter is notified so visible rows rebind. Start, failure and
 * cancel do nothing, and a null bitmap triggers neither the save nor the refresh.
 */
package com.gartetor.ui.contentcenter;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.ImageLoadingListener;
import com.gartetor.util.CommonUtils;

class VideoImageLoadListener implements ImageLoadingListener {
    final ContentCenterVideoActivity activity;
    final String imageUrl;

    VideoImageLoadListener(ContentCenterVideoActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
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
            CommonUtils.saveBitmap(loadedImage, this.imageUrl);
            this.activity.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
    }
}
