/*
 * Per-page cache entry for a reader, holding the page's layout data and bitmap source, a lazily
 * built bitmap, an access time and loaded, dirty and pinned flags. loadBitmap builds the bitmap
 * once from bitmapInfo, the recycle methods free it, optionally by age, and isPageNoHit tests a
 * touch point against the page number area.
 */
package com.elnoren.reader.cache;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.elnoren.reader.document.BitmapInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;

public class BookPageInfo {
	private boolean loaded = false;
	private boolean dirty = false;
	private boolean pinned = false;
	public long lastAccessTime = 0;
	public BitmapInfo bitmapInfo;
	public Bitmap bitmap;
	public PageOutDataInfo pageOutData;
	public PageInfo pageInfo;
	public RectF pageRect;
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public boolean isPinned() {
		return pinned;
	}
	
	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
	
	/**
	 * Clears pageRect even when no bitmap is held; after this, loadBitmap builds a new bitmap.
	 */
	public void recycleBitmap() {
		pageRect = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public void recycleIfOlderThan(long time) {
		// Only strictly older entries are freed: with lastAccessTime 100, time 150 recycles but
		// time 100 keeps the bitmap.
		if (time > this.lastAccessTime) {
			recycleBitmap();
		}
	}
	
	public void loadBitmap(){
		// Requires bitmapInfo to be set; an existing bitmap is kept as is.
		if(bitmap ==null){
			//绘制页眉和页脚
			int formatType = -1;
			if (bitmapInfo.getBookReaderInfo() != null) {
				formatType = bitmapInfo.getBookReaderInfo().bookType;
			}
			// Type -1 (no reader info), 5, 101 or 102 gets a header and footer drawn; any other
			// type uses the plain bitmap.
			if (formatType == -1 || formatType == 5 || formatType == 101 || formatType == 102) {
				bitmap = bitmapInfo.getBitmapAndDrawHeaderFooter();
			}else{
				bitmap = bitmapInfo.getBitmap();
			}
		}
	}
	
	public boolean isPageNoHit(float finalX, float finalY) {
		// Without a page number area, no point counts as a hit.
		if (bitmapInfo.mPageNoRectF == null) {
			return false;
		}
		
		return bitmapInfo.mPageNoRectF.contains(finalX, finalY);
	}

	@Override
	public String toString() {
		return "BookPageInfo [mBitmapInfo=" + bitmapInfo + ", mPageOutData="
				+ pageOutData + ", mPageInfo=" + pageInfo + ", mPageRectF="
				+ pageRect + "]";
	}
	
	
}
