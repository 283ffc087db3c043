/*
 * Receives a finished message-image download and saves it into the adapter's image directory on a
 * new thread through SaveImageTask. The target is the message's image name when it resolves inside
 * that directory. Otherwise the name comes from the hash of the loaded URI, which must match the
 * name loadMessageImage derives from the message URL for a later bind to find the file.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.document.FeedbackMessage;

import java.io.File;
import java.io.IOException;

class ImageDownloadListener extends NoOpImageLoadingListener {

    final FeedbackAdapter adapter;
    final FeedbackMessage message;

    ImageDownloadListener(FeedbackAdapter adapter, FeedbackMessage message){
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if(loadedImage != null){
            String imageDirectory = adapter.getImageDirectory();
            if(imageDirectory != null){
                File file = null;
                if(message.getImageName()!=null && !message.getImageName().trim().equals("")){
                    file = resolveImageFile(imageDirectory, message.getImageName());
                }
                if(file == null){
                    // Example: a URI whose hashCode is -7 is saved as '7.png'.
                    file = new File(imageDirectory, Math.abs(imageUri.hashCode()) + ".png");
                }
                new Thread(new SaveImageTask(this, loadedImage, file)).start();
            }
        }
    }

    /**
     * Same containment check as FeedbackAdapter.resolveImageFile: returns null when the name
     * escapes dir or resolution fails.
     */
    private static File resolveImageFile(String dir, String name){
        File file = new File(dir, name);
        try{
            String basePath = new File(dir, "").getCanonicalPath();
            if(!basePath.endsWith(File.separator)){
                basePath += File.separator;
            }
            if(file.getCanonicalPath().startsWith(basePath)){
                return file;
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
