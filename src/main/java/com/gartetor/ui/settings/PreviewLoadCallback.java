/*
 * Image-loading callback for ImagePreviewActivity. Both outcomes hide the loading bar; a failure
 * shows a toast, and a success displays the bitmap. When a target path was given and no file
 * exists there yet, the bitmap is saved to it and passed to the activity's scanMediaFile, so an
 * existing file is never overwritten.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.belvoro.R;

import java.io.File;

class PreviewLoadCallback extends NoOpImageLoadingListener {

    final ImagePreviewActivity activity;
    final String imagePath;

    public PreviewLoadCallback(ImagePreviewActivity activity, String imagePath){
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.loading_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.previewImage.setImageBitmap(loadedImage);
        if(imagePath != null){
            File file = new File(imagePath);
            if(!file.exists()){
                activity.saveBitmap(loadedImage, file);
                activity.scanMediaFile(file);
            }
        }
    }
}
