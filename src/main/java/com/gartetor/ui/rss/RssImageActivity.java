/*
 * Shows one feed image full screen in a PhotoView. The image URL from the intent maps to a cache
 * file path. A cached bitmap is shown at once; otherwise ImageManager downloads it with
 * RssImageLoadListener, given that path. showBitmap sizes the view so small images are enlarged
 * and tall ones can exceed the screen height.
 */
package com.gartetor.ui.rss;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.elnoren.core.BaseActivity;
import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.widget.PhotoView;
import com.belvoro.R;

public class RssImageActivity extends BaseActivity{
    ProgressBar progressBar;
    /**
     * Images narrower than a quarter of the screen are scaled by this factor.
     */
    private final int zoomFactor = 4;
    private String imageUrl;


    private PhotoView photoView = null;
    private final ImageManager imageLoader=ImageManager.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_img);
        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.loadPressBar);
        imageUrl = getIntent().getStringExtra("imgUrl");
        loadImage();
    }

    private void loadImage(){
        String imagePath = CachePaths.imageFilePathFromUrl(imageUrl);
        // A cache hit skips the network and hides the progress bar right away.
        Bitmap bitmap = imageLoader.loadBitmapFromFile(imagePath);
        if (bitmap != null) {
            showBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        } else {
            // On a cache miss the progress bar stays visible while the listener handles the
            // download.
            imageLoader.displayImageWithListener(imageUrl, new RssImageLoadListener(this, imagePath));
        }
    }

    /**
     * Sets the view's minimum size from the bitmap. For example, on a 1080-wide screen a 200x150
     * image is below 1080/4 = 270, so the height becomes 600. A 540x400 image is wide enough, so
     * the height becomes 1080*400/540 = 800.
     */
    final void showBitmap(Bitmap bitmap){
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        Rect outRect = new Rect();
        int screenWidth = dm.widthPixels;
        int screenHeight =  dm.heightPixels-outRect.top;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int actualHeight = 0;
        if(imageWidth<screenWidth/zoomFactor){
            imageWidth = imageWidth*zoomFactor;
            actualHeight = imageHeight*zoomFactor;
        }else{
            // Fit to screen width while keeping the aspect ratio; integer math truncates.
            actualHeight = screenWidth*imageHeight/imageWidth;
        }
        // Minimum width is always the screen width. Minimum height is the larger of the computed
        // height and the screen height.
        if(actualHeight>screenHeight){
            photoView.setMinimumHeight(actualHeight);
            photoView.setMinimumWidth(screenWidth);
        }else{
            photoView.setMinimumHeight(screenHeight);
            photoView.setMinimumWidth(screenWidth);
        }
        photoView.setImageBitmap(bitmap);

    }

    @Override
    public void onBackPressed(){
        finish();
        overridePendingTransition(R.anim.hold, R.anim.alpha_out);
        super.onBackPressed();
    }

}
