package com.gartetor.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.gartetor.util.StringUtils;

import java.io.File;

public class ImageManager {

	private static ImageManager instance;
	private f_2 loader;

	private ImageManager() {
		loader = f_2.a();
	}

	public static synchronized ImageManager getInstance() {
		if (null == instance) {
			instance = new ImageManager();
		}
		return instance;
	}

	protected f_2 getLoader() {
		return loader;
	}

	public void displayImage(String uri, ImageView imageView) {
		loader.a(uri, imageView);
	}

	public void displayImageWithListeners(String uri, ImageView imageView,
			com.gartetor.imageloader.DisplayOptions options,
			ImageLoadingListener loadingListener,
			ProgressListener progressListener) {
		loader.a(uri, imageView, toLibraryOptions(options), toLibraryListener(loadingListener), toLibraryProgressListener(progressListener));
	}
	
	
	/**
	 * Loads and decodes image synchronously.
	 * 
	 * @param uri
	 *            Image uri
	 * @return Bitmap - loaded and decoded bitmap image
	 */
	public Bitmap loadBitmap(String uri) {
		return loader.a(uri);
	}

	/**
	 * Loads and decodes image synchronously.
	 * 
	 * @param uri
	 *            full path file
	 * @return Bitmap - loaded and decoded bitmap image
	 */
	public Bitmap loadBitmapFromFile(String uri) {
		Bitmap bitmap = null;
		if (!StringUtils.isEmpty(uri)) {
			File file = new File(uri);
			if (file.exists()) {
				bitmap = loader.a(Uri.fromFile(file).toString());
			}
		}
		return bitmap;
	}

	/**
	 * Loads and decodes image synchronously.
	 * 
	 * @param uri
	 *            full path file
	 * @param imageSize
	 *            Size of image to decode
	 * @return Bitmap - loaded and decoded bitmap image
	 */
	public Bitmap loadBitmapFromFileScaled(String uri, ImageSize imageSize) {
		Bitmap bitmap = null;
		if (!StringUtils.isEmpty(uri)) {
			File file = new File(uri);
			if (file.exists()) {
				bitmap = loader.a(Uri.fromFile(file).toString(),
						toLibrarySize(imageSize));
			}
		}
		return bitmap;
	}

	/**
	 * Loads image.
	 * 
	 * @param uri
	 *            Image URI
	 * @param listener
	 *            {@link ImageLoadingListener}
	 */
	public void displayImageWithListener(String uri,
			ImageLoadingListener listener) {
		loader.a(uri, toLibraryListener(listener));
	}

	/**
	 * Loads image with the given options.
	 *  
	 * @param uri
	 *            Image URI
	 * @param displayOptions DisplayOptions
	 * @param listener
	 *            {@link ImageLoadingListener}
	 *
	 */
	public void displayImageWithOptions(String uri,
			com.gartetor.imageloader.DisplayOptions displayOptions,
			ImageLoadingListener listener) {
		loader.a(uri, toLibraryOptions(displayOptions),
				toLibraryListener(listener));
	}

	/**
	 * Loads image decoded to the given size.
	 * 
	 * @param uri
	 *            Image URI
	 * @param targetSize
	 *            Size of image to decode
	 */
	public void displayImageScaled(String uri, ImageSize targetSize,
			com.gartetor.imageloader.DisplayOptions options,
			ImageLoadingListener loadingListener,
			ProgressListener progressListener) {
		loader.a(uri, toLibrarySize(targetSize),
				toLibraryOptions(options), toLibraryListener(loadingListener),
				toLibraryProgressListener(progressListener));
	}

	private d_2 toLibraryOptions(DisplayOptions options) {

		return (options == null) ? null
				: new e_2()
						.a(options.getStubImageRes())
						.a(options.getStubImage())
						.b(options.getEmptyUriRes())
						.b(options.getEmptyUriImage())
						.c(options.getFailRes())
						.c(options.getFailImage())
						.d(options.getDelayBeforeLoading())
						.a(options.getDecodingOptions())
						.a(options.isCacheInMemory())
						.b(options.isCacheOnDisk())
						.a();
	}

	private com.a.a.b.f.a_2 toLibraryListener(
			ImageLoadingListener listener) {
		return (listener == null) ? null : new ImageLoadingAdapter(
				this, listener);
	}

	private com.a.a.b.f.b toLibraryProgressListener(
			ProgressListener progressListener) {
		return (progressListener == null) ? null : new ProgressAdapter(this,
				progressListener);

	}

	FailReason toFailReason(com.a.a.b.a.b failType) {
		FailReason type = null;
		if (failType != null) {
			FailType libraryFailType = null;
			switch (failType.a()) {
			case IO_ERROR:
				libraryFailType = FailType.IO_ERROR;
				break;
			case DECODING_ERROR:
				libraryFailType = FailType.DECODING_ERROR;
				break;
			case NETWORK_DENIED:
				libraryFailType = FailType.NETWORK_DENIED;
				break;
			case OUT_OF_MEMORY:
				libraryFailType = FailType.OUT_OF_MEMORY;
				break;
			case UNKNOWN:
				libraryFailType = FailType.UNKNOWN;
				break;
			default:
				break;
			}
			type = new FailReason(libraryFailType, failType.b());
		}
		return type;
	}

	private com.a.a.b.a.f toLibrarySize(ImageSize imageSize) {
		return (imageSize == null) ? null : new com.a.a.b.a.f(imageSize.getWidth(),
				imageSize.getHeight(), imageSize.getReserved());
	}

}
