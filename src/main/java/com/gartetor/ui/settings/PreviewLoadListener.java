/*
 * Zooms the preview image in once it has loaded, with a 300 ms scale from 0 to 1. The scale is
 * centred horizontally and pivots vertically at the adapter's pivotY, so the image grows out of
 * the tapped row's height on screen.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gartetor.imageloader.NoOpImageLoadingListener;

class PreviewLoadListener extends NoOpImageLoadingListener {

    final FeedbackAdapter adapter;

    PreviewLoadListener(FeedbackAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        Animation animation = new ScaleAnimation(0.0f, 1.0f,
                0.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, adapter.pivotY);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
