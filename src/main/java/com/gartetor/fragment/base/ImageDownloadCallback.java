/*
 * Listener for the network load that ImageDownloadFragment.loadImage starts. When the load
 * completes it shows the bitmap in the owning fragment, then passes it to CommonUtils.saveBitmap
 * with the same path that onActivityCreated later reads from.
 */
package com.gartetor.fragment.base;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class ImageDownloadCallback extends NoOpImageLoadingListener {
    final String localPath;
    final ImageDownloadFragment owner;

    ImageDownloadCallback(ImageDownloadFragment imagedownloadfragment, String s) {
        this.owner = imagedownloadfragment;
        localPath = s;
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        owner.showBitmap(bitmap);
        CommonUtils.saveBitmap(bitmap, localPath);
    }
}
