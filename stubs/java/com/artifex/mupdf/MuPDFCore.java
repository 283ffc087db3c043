// Stand-in for the app's modified MuPDF build (native, not served by Maven Central): only the members this app calls. There is no
// PDF renderer here, so opening a document fails as MuPDF fails on a file it cannot open.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

public class MuPDFCore {

	private static String fontFilePath;
	private static float outputWidth;
	private static float outputHeight;

	public MuPDFCore(String path) throws Exception {
		throw new Exception("Cannot open document: " + path);
	}

	public static void setFontFilePath(String path) {
		fontFilePath = path;
	}

	public static void setOutputWidth(int width) {
		outputWidth = width;
	}

	public static void setOutputHeight(int height) {
		outputHeight = height;
	}

	public static float getOutputWidth() {
		return outputWidth;
	}

	public static float getOutputHeight() {
		return outputHeight;
	}

	public int countPages() {
		return 0;
	}

	public void setReadMode(int mode, float ratio) {
	}

	public PointF getPageSize(int page) {
		return new PointF(0f, 0f);
	}

	public void drawPage(int page, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
	}

	public PageWordInfo getPageWordInfo(int page, int pageTotal, int filePageNo) {
		return null;
	}

	public RectF[] CalcSelRect(int page, float startX, float startY, float endX, float endY, int width, int pageTotal) {
		return null;
	}

	public String GetSelText(int page, float startX, float startY, float endX, float endY, int width, int pageTotal) {
		return null;
	}

	public void onDestroy() {
	}

}
