/*
 * Runs after an avatar image loads for saving: it replaces the target file with a quality-70 copy
 * of the bitmap, then starts the upload of savePath through the activity.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;

import java.io.File;

class AvatarSaveListener extends NoOpImageLoadingListener {
    final LoginInfoActivity activity;
    final File file;
    final String savePath;

    AvatarSaveListener(LoginInfoActivity activity, File file, String savePath) {
        this.activity = activity;
        this.file = file;
        this.savePath = savePath;
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap leaves the file untouched and starts no upload.
        if (bitmap != null) {
            if (file.exists()) {
                file.delete();
            }
            activity.saveBitmapWithQuality(bitmap, file, 70);
            activity.uploadAvatarInThread(savePath);
        }
    }
}
