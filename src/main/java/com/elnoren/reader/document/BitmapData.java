/*
 * Holds one page's bitmap together with the options and maximum size used to decode it.
 */
package com.elnoren.reader.document;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

/**
 * 一页的图像及其解码参数.
 */
public class BitmapData {

	public BitmapFactory.Options mBitmapOptions;
	public PointF maxSize;
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isEmpty() {
		// A recycled bitmap counts as empty, so callers can treat it like a missing one.
		return bitmap == null || bitmap.isRecycled();
	}

	/**
	 * Recycles before dropping the reference, so the pixel memory is released now rather than at
	 * garbage collection.
	 */
	public void clearData() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
