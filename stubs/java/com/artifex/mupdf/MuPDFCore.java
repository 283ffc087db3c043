// Stand-in for the app's modified MuPDF build (native, not served by Maven Central): only the members this app calls. It renders
// nothing: it opens a file that starts as a PDF, counts its page objects, answers the first MediaBox as every page's size and draws
// each page as a plain white bitmap of the size asked; a file that is not a PDF fails to open as in MuPDF.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

	private static String fontFilePath;
	private static float outputWidth;
	private static float outputHeight;

	private final int pageCount;
	private final PointF pageSize = new PointF(612f, 792f);

	public MuPDFCore(String path) throws Exception {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
		} finally {
			in.close();
		}
		String text = new String(data, "ISO-8859-1");
		if (!text.startsWith("%PDF")) {
			throw new Exception("Cannot open document: " + path);
		}
		Matcher pages = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
		int count = 0;
		while (pages.find()) {
			count++;
		}
		pageCount = count;
		Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(text);
		if (box.find()) {
			pageSize.set(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
					Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
		}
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
		return pageCount;
	}

	public void setReadMode(int mode, float ratio) {
	}

	public PointF getPageSize(int page) {
		return page >= 0 && page < pageCount ? new PointF(pageSize.x, pageSize.y) : new PointF(0f, 0f);
	}

	/**
	 * Ignores page and patch: the whole bitmap is filled white, unlike MuPDF, which renders the
	 * page scaled to pageW by pageH into the patch's area.
	 */
	public void drawPage(int page, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
		bitmap.eraseColor(Color.WHITE);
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
