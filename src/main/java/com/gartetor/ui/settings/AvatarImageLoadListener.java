/*
 * Once the picked image loads, picks a square crop size from its dimensions and asks
 * LoginInfoActivity to crop the source s, passing 65283 as the third argument.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;

class AvatarImageLoadListener extends NoOpImageLoadingListener {
    final LoginInfoActivity activity;

    AvatarImageLoadListener(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        int i = 512;
        int j = bitmap.getWidth();
        int k = bitmap.getHeight();
        // Crop size: 512 for large images, otherwise the shorter side but at least 180
        if (j < 512 || k < 512) {
            // Worked cases: 400x300 uses the shorter side, 300. 120x900 gives 120, which is raised
            // to 180. 600x800 keeps 512.
            if (j <= k) {
                i = j;
            } else {
                i = k;
            }
            if (i < 180) {
                i = 180;
            }
        }
        activity.cropImage(s, i, 65283);
    }
}
