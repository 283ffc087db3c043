/*
 * Bitmap helpers built on BitmapFactory and Bitmap: decoding a file at a reduced power-of-two
 * sample size, scaling to a fixed size or to one side while keeping the aspect ratio, decoding a
 * byte array, and saving as JPEG.
 */
package com.gartetor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/** 按不小于reqWidth×reqHeight的最大2次幂采样率解码文件. */
	public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
		// The first pass reads only the image bounds into outWidth and outHeight, without decoding
		// pixels. The loop then doubles the sample size while both sides still reach the request.
		// Example: a 4000×3000 image with a 1000×700 request gives 2, then 4 (1000≥1000, 750≥700),
		// and stops at 8 (500<1000), so the image decodes at about 1000×750.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 按宽度等比缩放. */
	public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
		// The cast to float comes before the multiply, so the ratio is not cut by integer
		// division; 400×300 scaled to width 200 gives round(150.0)=150. Math.max keeps a very thin
		// result at least 1 pixel high.
		int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 按高度等比缩放. */
	public static Bitmap scaleBitmapToHeight(Bitmap bitmap, int height) {
		int width = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 存为dir下的JPEG文件name. */
	public static boolean saveBitmap(File dir, String name, Bitmap bitmap) {
		// If the directory cannot be created, opening the stream throws, and that case ends in the
		// catch below and returns false.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				// Quality 90. The finally closes the stream even if compress throws; an
				// IOException from close also ends in the catch and returns false.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.warn("BitmapUtils", "saveBitmap: " + e);
			return false;
		}
	}
}
