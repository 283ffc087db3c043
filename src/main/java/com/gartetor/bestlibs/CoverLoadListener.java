/*
 * Saves a successfully loaded cover bitmap under the given url and then refreshes the
 * MyLibsFragment adapter so that rows rebind and can pick up the saved image. A null bitmap does
 * nothing.
 */
package com.gartetor.bestlibs;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class CoverLoadListener extends NoOpImageLoadingListener {
    final MyLibsFragment owner;

    final String url;

    CoverLoadListener(MyLibsFragment quickQueryFragment, String url) {
        this.owner = quickQueryFragment;
        this.url = url;
    }

    @Override public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils.saveBitmap(bitmap, this.url);
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
