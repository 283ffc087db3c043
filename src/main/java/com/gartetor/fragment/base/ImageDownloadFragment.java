/*
 * Base fragment that shows one image, identified by a URL stored in its arguments. onCreateView
 * finds R.id.imageView in the subclass layout and makes this fragment its click listener.
 * onActivityCreated first tries the bitmap file at CachePaths.imageFilePath(url). If that gives no
 * bitmap, it falls back to a network load, and the ImageDownloadCallback both shows and stores the
 * result. Subclasses supply the layout and click handling, and may override the scale type.
 */
package com.gartetor.fragment.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.io.File;

public abstract class ImageDownloadFragment extends Fragment implements View.OnClickListener {
    protected ImageView imageView;
    private ImageManager downloader = ImageManager.getInstance();

    /**
     * This must run before the fragment is shown, because onActivityCreated reads the key without
     * a null check. It returns the same fragment so calls can be chained.
     */
    public static ImageDownloadFragment withImageUrl(ImageDownloadFragment fragment, String url) {
        Bundle arguments = new Bundle();
        arguments.putString("image_download_url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called after every bitmap is set. FIT_XY stretches the image to the view bounds without
     * keeping its aspect ratio; override this to change it.
     */
    protected void applyScaleType() {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String url = getArguments().getString("image_download_url");
        Bitmap bitmap = downloader.loadBitmapFromFile(CachePaths.imageFilePath(url));
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            loadImage(url);
        }
    }

    /**
     * Package-private so that ImageDownloadCallback can call it once a download completes.
     */
    void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        applyScaleType();
    }

    private void loadImage(String url) {
        String localPath = CachePaths.imageFilePath(url);

        // A download starts only when a cache path was produced and no file exists at it yet.
        if (!StringUtils.isEmpty(localPath) && !new File(localPath).exists()) {
            downloader.displayImageWithListener(url, new ImageDownloadCallback(this, localPath));
        }
    }
}
