/*
 * Image-load listener that, once a bitmap arrives, shows it in the given ImageView and writes it
 * as a PNG into the cache's "images" directory, so MessageAdapter.loadImage can find it there on a
 * later bind. The file name is the absolute value of the URL's hash code. loadImage looks files up
 * by that same rule, so the two must stay in step.
 */
package com.gartetor.messagecenter;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.cache2.CacheManager;
import com.gartetor.imageloader.NoOpImageLoadingListener;

import java.io.File;

class ImageSaveCallback extends NoOpImageLoadingListener {

    final ImageView imageView;
    final String url;
    final MessageAdapter adapter;
    
    ImageSaveCallback(MessageAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap writes nothing and leaves the view as the adapter set it.
        if (loadedImage != null) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(loadedImage);
            }
            
            // 保存图片到sd卡
            String sdState = Environment.getExternalStorageState();
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(sdState);   // 判断sd卡是否存在
            // Saving needs mounted external storage; without it the image is only shown.
            if (sdCardExist) {
                File imageDir = CacheManager.getInstance().getDir("images");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                File imageFile = new File(imageDir, Math.abs(url.hashCode()) + ".png");
                adapter.saveBitmap(loadedImage, imageFile);
            }
            
        }
    }

}
