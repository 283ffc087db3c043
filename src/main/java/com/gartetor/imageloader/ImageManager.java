/*
 * Wraps the Universal Image Loader singleton behind a lazily created manager, so callers use this
 * package's option, listener, size and fail-reason types instead of the library's own. Each public
 * method converts its arguments with the private toLibrary helpers and then delegates to the
 * single loader reference. Callback wrappers are built around this manager, and toFailReason is
 * package-private, so code in the same package can map library failures back to FailType.
 */
package com.gartetor.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartetor.util.StringUtils;

import java.io.File;

public class ImageManager {

	/**
	 * Created on the first getInstance call and never replaced afterwards.
	 */
	private static ImageManager instance;
	private ImageLoader loader;

	private ImageManager() {
		// Captured once, so every call goes through the same library instance.
		loader = ImageLoader.getInstance();
	}

	/**
	 * Synchronized so that threads racing on the first call still create only one manager.
	 */
	public static synchronized ImageManager getInstance() {
		if (null == instance) {
			instance = new ImageManager();
		}
		return instance;
	}

	protected ImageLoader getLoader() {
		return loader;
	}

	public void displayImage(String uri, ImageView imageView) {
		loader.displayImage(uri, imageView);
	}

	public void displayImageWithListeners(String uri, ImageView imageView,
			com.gartetor.imageloader.DisplayOptions options,
			ImageLoadingListener loadingListener,
			ProgressListener progressListener) {
		// Null options or listeners reach the library as null, because each converter maps null to
		// null.
		loader.displayImage(uri, imageView, toLibraryOptions(options), toLibraryListener(loadingListener), toLibraryProgressListener(progressListener));
	}
	
	
	/**
	 * Loads and decodes image synchronously.
	 * 
	 * @param uri
	 *            Image uri
	 * @return Bitmap - loaded and decoded bitmap image
	 */
	public Bitmap loadBitmap(String uri) {
		// Blocks the calling thread until decoding finishes; the URI string is passed to the
		// library unchanged.
		return loader.loadImageSync(uri);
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
		// Returns null, without touching the loader, when StringUtils.isEmpty reports the path
		// empty or no file exists at that path.
		if (!StringUtils.isEmpty(uri)) {
			File file = new File(uri);
			if (file.exists()) {
				bitmap = loader.loadImageSync(Uri.fromFile(file).toString());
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
				// Same checks as loadBitmapFromFile, but decoding targets the converted size; a
				// null size reaches the library as null.
				bitmap = loader.loadImageSync(Uri.fromFile(file).toString(),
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
		// No ImageView is given, so the loaded bitmap reaches the caller only through the
		// listener.
		loader.loadImage(uri, toLibraryListener(listener));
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
		loader.loadImage(uri, toLibraryOptions(displayOptions),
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
		loader.loadImage(uri, toLibrarySize(targetSize),
				toLibraryOptions(options), toLibraryListener(loadingListener),
				toLibraryProgressListener(progressListener));
	}

	private DisplayImageOptions toLibraryOptions(DisplayOptions options) {

		// For the loading, empty-URI and fail stubs, both the resource id and the drawable from
		// DisplayOptions are passed, so either form can be set on DisplayOptions.
		return (options == null) ? null
				: new DisplayImageOptions.Builder()
						.showImageOnLoading(options.getStubImageRes())
						.showImageOnLoading(options.getStubImage())
						.showImageForEmptyUri(options.getEmptyUriRes())
						.showImageForEmptyUri(options.getEmptyUriImage())
						.showImageOnFail(options.getFailRes())
						.showImageOnFail(options.getFailImage())
						.delayBeforeLoading(options.getDelayBeforeLoading())
						.decodingOptions(options.getDecodingOptions())
						.cacheInMemory(options.isCacheInMemory())
						.cacheOnDisk(options.isCacheOnDisk())
						.build();
	}

	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener toLibraryListener(
			ImageLoadingListener listener) {
		// The adapter receives this manager as well as the caller's listener; a null listener
		// stays null.
		return (listener == null) ? null : new ImageLoadingAdapter(
				this, listener);
	}

	private com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener toLibraryProgressListener(
			ProgressListener progressListener) {
		return (progressListener == null) ? null : new ProgressAdapter(this,
				progressListener);

	}

	/**
	 * Copies the library's failure type by matching constant name, and keeps its cause. For
	 * example, a library IO_ERROR with an IOException becomes FailReason(FailType.IO_ERROR, that
	 * exception). A null input gives null, and any library constant not listed leaves the type
	 * null.
	 */
	FailReason toFailReason(com.nostra13.universalimageloader.core.assist.FailReason failType) {
		FailReason type = null;
		if (failType != null) {
			FailType libraryFailType = null;
			switch (failType.getType()) {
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
			type = new FailReason(libraryFailType, failType.getCause());
		}
		return type;
	}

	private com.nostra13.universalimageloader.core.assist.ImageSize toLibrarySize(ImageSize imageSize) {
		// Width, height and the reserved value are copied in that order into the library's size
		// type.
		return (imageSize == null) ? null : new com.nostra13.universalimageloader.core.assist.ImageSize(imageSize.getWidth(),
				imageSize.getHeight(), imageSize.getReserved());
	}

}
