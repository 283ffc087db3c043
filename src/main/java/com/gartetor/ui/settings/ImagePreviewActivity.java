/*
 * Shows one image for review, taken from an "imagePath" extra or from the intent's data URI, and
 * hides the submit button when the action is "preview_image". A local path is decoded directly.
 * The URI is loaded through the shared image loader when no path is given, or when decoding fails
 * and a URI exists; that load skips memory and disk caching and hands the "flag" extra to
 * PreviewLoadCallback. saveBitmap and scanMediaFile write a PNG and announce it to the media
 * scanner.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gartetor.imageloader.DisplayOptions;
import com.gartetor.imageloader.DisplayOptionsBuilder;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.ui.GestureCoreActivity;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImagePreviewActivity extends GestureCoreActivity {
	
	//Singleton
	private ImageManager imageLoader;
	
	ProgressBar loadingBar;
	
	private ImageButton backButton;
	ImageView previewImage;
	private Button submitButton;
	Bitmap bitmap;
	 Intent intent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		imageLoader = ImageManager.getInstance();
		intent = getIntent();
		initViews();
		// initViews must run first because loadFromIntent may hide submitButton and uses
		// loadingBar.
		loadFromIntent(intent);
	}
	
	private void initViews() {
		loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		previewImage = (ImageView) findViewById(R.id.ivSeletedImage);
		backButton = (ImageButton) findViewById(R.id.ibtnGoBack);
		backButton.setOnClickListener(new BackClickListener(this));
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(new ResultClickListener(this));
	}
	
	private void loadFromIntent(Intent intent) {
		Uri uri = intent.getData();
		String imagePath = intent.getStringExtra("imagePath");
		String flag = intent.getStringExtra("flag");
		// With neither a URI nor a non-blank path, the screen stays empty.
		if ((uri == null) && (StringUtils.isBlank(imagePath))) return;
		String action = intent.getAction();
		if("preview_image".equals(action)){
			submitButton.setVisibility(View.GONE);			
		}
		if (!(StringUtils.isBlank(imagePath))) {
			bitmap = BitmapFactory.decodeFile(imagePath);
			// The loading bar is hidden as soon as a path is decoded, even when decoding fails and
			// the URI load follows.
			loadingBar.setVisibility(View.GONE);
			if (bitmap != null){
				previewImage.setImageBitmap(bitmap);	
			}else{
				if(uri == null){
					// A path that will not decode and has no URI to fall back on ends with a
					// loading-failed toast.
					Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
				}else{
					loadRemoteImage(uri, flag);
				}
			}
			
		} else {
			loadRemoteImage(uri, flag);
		}
	}
	
	private void loadRemoteImage(Uri remoteUri, String nowFlag) {
		if (remoteUri != null) {
			DisplayOptions  displayOptions  = new DisplayOptionsBuilder().setCacheInMemory(false)
					.setCacheOnDisk(false).build();
			imageLoader.displayImageWithOptions(remoteUri.toString(), displayOptions, new PreviewLoadCallback(this, nowFlag));
		}
	}
	
	void scanMediaFile(File deleteFile) {
		if (deleteFile != null) {
			Uri uri = Uri.fromFile(deleteFile);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		}
	}
	
	/**
	 * Returns true only when the PNG is fully written, then scans it; exceptions are printed and
	 * false is returned.
	 */
	public boolean saveBitmap(Bitmap bitmap, File file) {
		boolean saved = false;
		if ((bitmap != null) && (file != null)) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				scanMediaFile(file);
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return saved;
	}
}
