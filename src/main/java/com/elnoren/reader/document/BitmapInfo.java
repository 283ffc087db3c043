/*
 * Wraps a page's BitmapData with optional header and footer strings. getBitmapAndDrawHeaderFooter
 * copies the page into a mutable ARGB_8888 bitmap and draws the header at top left and the footer
 * at bottom right, both in gray. It records where the footer landed in mPageNoRectF and leaves the
 * source bitmap untouched.
 */
package com.elnoren.reader.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnoren.reader.cache.BookLoader;

/**
 * 一页的页图, 文本书另画页眉(书名)与页脚(页码).
 */
public class BitmapInfo {

	public BitmapData bitmapData;
	/**
	 * Bounds of the last drawn footer, kept for hit tests; it keeps its old value when no footer
	 * is drawn.
	 */
	public RectF mPageNoRectF;
	private final BookLoader bookLoader;
	private String header;
	private String footer;

	public BitmapInfo(BookLoader bookLoader) {
		this.bookLoader = bookLoader;
	}

	public void setBitmapData(BitmapData bitmapData) {
		this.bitmapData = bitmapData;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public BookLoader getBookReaderInfo() {
		return bookLoader;
	}

	public Bitmap getBitmap() {
		return bitmapData == null ? null : bitmapData.getBitmap();
	}

	public PointF getMaxSize() {
		// Returns a fresh zero size rather than null when no size is known.
		return bitmapData == null || bitmapData.maxSize == null ? new PointF(0, 0) : bitmapData.maxSize;
	}

	public Bitmap getBitmapAndDrawHeaderFooter() {
		Bitmap source = getBitmap();
		if (source == null || source.isRecycled()) {
			return null;
		}
		// The copy is needed because Canvas requires a mutable bitmap, and because header and
		// footer must not be burned into the cached page.
		Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		// Text size scales with page height: a 1200-pixel page gives 1200 / 40 + 8 = 38.
		paint.setTextSize(bitmap.getHeight() / 40f + 8);
		if (header != null) {
			// Baseline sits one text size plus 4 pixels down, so the text clears the top edge.
			canvas.drawText(header, 10, paint.getTextSize() + 4, paint);
		}
		if (footer != null) {
			Rect bounds = new Rect();
			paint.getTextBounds(footer, 0, footer.length(), bounds);
			// Right-aligned with a 10-pixel margin, baseline 8 pixels above the bottom.
			float x = bitmap.getWidth() - bounds.width() - 10;
			float y = bitmap.getHeight() - 8;
			canvas.drawText(footer, x, y, paint);
			mPageNoRectF = new RectF(x, y - bounds.height(), x + bounds.width(), y);
		}
		return bitmap;
	}
}
