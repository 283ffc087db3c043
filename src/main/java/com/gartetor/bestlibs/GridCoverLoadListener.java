/*
 * Saves a successfully loaded cover bitmap to the given path and refreshes the BestLibsMyFragment
 * adapter so that its cells rebind. A null bitmap does nothing.
 */
package com.gartetor.bestlibs;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.util.CommonUtils;

class GridCoverLoadListener extends NoOpImageLoadingListener {
    final BestLibsMyFragment owner;

    final String path;

    GridCoverLoadListener(BestLibsMyFragment bestLibsNewFragment, String path) {
        this.owner = bestLibsNewFragment;
        this.path = path;
    }

    @Override public void onComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            CommonUtils.saveBitmap(bitmap, this.path);
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
