/*
 * Fills a shared PageCache with rendered pages around a current position, pageIndex. startLoader
 * creates one PreloadThread, or wakes it by notifying on pageCache, and loadPage builds a
 * BookPageInfo entry for a given offset. Navigation moves pageIndex with shiftPage, while restart
 * and updatePage reset it to the current page. For epub/txt books, book.reserved selects
 * random-access loading (1) or sequential stepping through the provider (2), which currentIndex
 * tracks. setBook and setPageProvider must be called before any loading, and loading the current
 * page saves reading progress through bookDao.
 */
package com.elnoren.reader.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;

import com.elnoren.dao.BookDao;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.document.Book;
import com.elnoren.reader.cache2.PageBitmapLoader;
import com.elnoren.reader.document.BitmapData;
import com.elnoren.reader.document.BitmapInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;

public class BookPageLoader {
	public static int LOAD_FORWARD = 1, LOAD_BACKWARD = 2, LOAD_JUMP = 3;
	
	
	PageBitmapLoader pageProvider;
	BasePageMode pageListener;
	private PreloadThread loaderThread;
	public PageCache pageCache;
	BookLoader book;
	boolean forceReload;
	boolean needsReload;
	/**
	 * Position of the provider in sequential mode (reserved 2); loadPageDataForMode walks it one
	 * page at a time to reach the requested offset.
	 */
	int currentIndex = 0;
	/**
	 * Set by resetState; the next loadPage clears the cache and posts a loading indicator, then
	 * clears this flag.
	 */
	private boolean initPending;
	private BookDao bookDao;

	/**
	 * A value of -1 means unset; updatePageSize tests sizeLimit.x < 0 and viewSize.x > 0 to detect
	 * this.
	 */
	private PointF viewSize = new PointF(-1, -1), sizeLimit = new PointF(-1, -1);
	boolean loadForward = false;
	boolean stopped = false;
	boolean paused = false;
	Object pauseLock = new Object();
	/**
	 * While true, getPageAt returns null for every offset, so all cache lookups miss.
	 */
	boolean loadSuspended = false;
	
	Integer pageIndex = 0;
	Object indexLock = new Object();
	
	int firstPageNo = 0;
	int lastPageNo = 0;

	/**
	 * Created with no Looper argument, so it posts to the thread that constructed this loader; the
	 * UI tasks from loadPage run there.
	 */
	private Handler mainHandler = new Handler();
		
	public BookPageLoader(Context context) {
		this.pageCache = PageCache.getInstance(context);
	}
	
	public void setForceReload(boolean forceReload) {
		this.forceReload = forceReload;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}
	
	public void resetState() {
		this.needsReload = true;
		this.initPending = true;
	}

	public PageInfo getCurrentPageInfo() {
		return this.pageCache.pageAtOffset(pageIndex);
	}
	
	/**
	 * Returns true when the page at this offset is already usable or has just been built. It
	 * returns false when there is no page info, the data is unusable, or anything is thrown.
	 */
	boolean loadPage(int offset, boolean jumping) {
		try {
			if (initPending) {
				pageCache.clearAll();
				initPending = false;
				mainHandler.post(new ShowLoadingTask(this));
			}

			BookPageInfo entry = getPageAt(offset);
			if (jumping) {
				// Jumping to the current page reuses its cached entry only when the cache keeps
				// neighbours (keepBefore + keepAfter > 0). Otherwise the cache is wiped and an
				// empty view is shown.
				if (offset == 0) {
					if (entry != null && pageCache.getKeepBefore() + pageCache.getKeepAfter() > 0) {
						entry.setLoaded(true);
						pageCache.discardUnusable();
					} else {
						pageCache.clearAll();
						entry = null;
						mainHandler.post(new ShowEmptyTask(this));
					}
				} 
			}

			// A cached entry without a jump finishes at once. With no entry, no jump and a cache
			// that keeps no neighbours, an error view is posted, but loading still continues
			// below.
			if (!(entry != null && !jumping)) {
				if (entry == null && !jumping
						&& pageCache.getKeepBefore() + pageCache.getKeepAfter() == 0) {
					pageCache.clearAll();
					mainHandler.post(new ShowErrorTask(this));
				}
			} else {
				if (offset == 0) {
					saveProgress(entry.pageInfo);
				}
				return true;
			}

			PageInfo pageInfo = entry != null ? entry.pageInfo : pageCache.pageAtOffset(offset);
			if (pageInfo == null) {
				return false;
			}

			PageOutDataInfo sourcePageData = loadPageData(pageInfo, offset);

			// Data without bitmapData counts as a failed load and leads to the false return below.
			if (sourcePageData != null) {
				if (sourcePageData.bitmapData == null) sourcePageData = null;
			}
			if (sourcePageData != null) {
				if (sourcePageData.bitmapData == null) {
					sourcePageData.bitmapData = new BitmapData();
				}
				// An empty bitmap is replaced by a blank RGB_565 bitmap of viewSize. If
				// updatePageSize has not set a positive size, createBitmap throws, and the catch
				// returns false.
				if (sourcePageData.bitmapData.isEmpty()) {
					Bitmap bmp = Bitmap.createBitmap((int)viewSize.x, (int)viewSize.y, Bitmap.Config.RGB_565);
					sourcePageData.bitmapData.setBitmap(bmp);
				}

				BookPageInfo newEntry = new BookPageInfo();
				newEntry.pageOutData = sourcePageData;
				newEntry.pageInfo = pageInfo;
				newEntry.bitmapInfo = new BitmapInfo(book);
				newEntry.bitmapInfo.setBitmapData(sourcePageData.bitmapData);
				if (book.isEpubOrTxt() ) {
					newEntry.bitmapInfo.setHeader(book.bookTitle);
					if (book.reserved == 1) {
						// The footer shows the page position, for example page 12 of 300 gives
						// "12/300".
						newEntry.bitmapInfo.setFooter((newEntry.pageInfo.pageNo
								+ "/" + book.totalPages));
					} 
				}
				Bitmap bitmap = null;
				BitmapData bitmapData = null;
				// The new bitmap is swapped into the existing entry first, and only then is the
				// old bitmap recycled and its data cleared, so the entry never holds a recycled
				// bitmap.
				if (entry != null) {
					bitmap = entry.bitmap;
					bitmapData = entry.bitmapInfo != null ? entry.bitmapInfo.bitmapData:null;
					entry.bitmap = newEntry.bitmapInfo.getBitmap();
					entry.bitmapInfo = newEntry.bitmapInfo;
					entry.pageOutData = newEntry.pageOutData;
					if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
					if (bitmapData != null) bitmapData.clearData();
				} else {
					pageCache.cacheEntry(pageInfo, newEntry);
				}

				// Progress is saved here only for a newly created current-page entry; cached
				// entries saved it earlier.
				if (entry == null && offset == 0) {
					saveProgress(pageInfo);
				}
			} else {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reloads the stored book record by ssid and updates startPage, pageNum and readTime. It does
	 * nothing when the dao, the page or the record is missing, and it swallows any error.
	 */
	private void saveProgress(PageInfo page) {
		try {
			if (bookDao == null) return;
			if (page == null) return;
			com.elnoren.document.Book b = bookDao.get(this.book.ssid, SqliteBookDao.BOOK_INFO_MAPPER);
			if (b != null) {
				b.startPage = page.pageNo;
				b.pageNum = book.totalPages;
				b.readTime = System.currentTimeMillis();
				bookDao.update(b);
				this.book.saveAndGetPageInfo();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On OutOfMemoryError the whole cache is cleared to free bitmaps and the load is retried once;
	 * a second OutOfMemoryError gives null.
	 */
	private PageOutDataInfo loadPageData(PageInfo pageInfo , int offset) {
		PageOutDataInfo result = null;
		try {
			result = book.isEpubOrTxt() ?  loadPageDataForMode(pageInfo, offset) : loadPageDataSingle(pageInfo); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			this.pageCache.clearAll();
			try {
				result = book.isEpubOrTxt() ?  loadPageDataForMode(pageInfo, offset) : loadPageDataSingle(pageInfo); 
			} catch (OutOfMemoryError ex) {
				result = null;
			}
		}
		return result;
	}

	/**
	 * With reserved 1 the page is fetched directly; with reserved 2 the provider is stepped.
	 * Example: currentIndex 2 and offset 0 call prevPage twice and leave currentIndex at 0. If a
	 * step returns null, the method returns null with currentIndex at the last page reached. Any
	 * other reserved value returns null.
	 */
	private PageOutDataInfo loadPageDataForMode(PageInfo pageInfo, int offset) {
		if (pageInfo == null) {
			return null;
		}
		PageOutDataInfo sourcePageData = null;
		if (book.reserved == 1) {
			sourcePageData = pageProvider.loadPageData(pageInfo);
		} else if (book.reserved == 2) {
			if (offset < currentIndex) {
				for (int i = currentIndex; i > offset; i--) {
					sourcePageData = pageProvider.prevPage();
					if (sourcePageData == null) {
						return null;
					}
					currentIndex--;
				}
			} else if (offset > currentIndex) {
				for (int i = currentIndex; i < offset; i++) {
					sourcePageData = pageProvider.nextPage();
					if (sourcePageData == null) {
						return null;
					}
					currentIndex++;
				}
			}else{
				sourcePageData = pageProvider.getCurrentPage();
			}
			currentIndex = offset;
		}
		return sourcePageData;
	}
	
	private PageOutDataInfo loadPageDataSingle(PageInfo pageInfo) {
		return pageInfo == null ? null : pageProvider.loadPageData(pageInfo);
	}
	
	public BookPageInfo getCurrentPage() {
		return getPageAt(0);
	}

	public BookPageInfo getNextPage() {
		return getPageAt(1);
	}

	public BookPageInfo getPrevPage() {
		return getPageAt(-1);
	}

	/**
	 * n is relative to pageIndex, so n = -1 reads the entry just before the current page.
	 */
	public BookPageInfo getPageAt(int n) {
		BookPageInfo result = null;
		if (!this.loadSuspended) {
			result = pageCache.getEntryAt(this.pageIndex + n);
		}
		return result;
	}
	
	/**
	 * A delta of 0 is ignored. Otherwise the index moves under indexLock and the loader is woken
	 * with fromStart false.
	 */
	public void shiftPage(int delta) {
		if (delta != 0) {
			synchronized (indexLock) {
				pageIndex += delta;
			}
			startLoader(false);
		}
	}
	
	public void restart() {
		this.pageIndex = 0;
		if (book.isEpubOrTxt()) {
			this.loadSuspended = true;
		} 
		startLoader(true);
	}
	
	/**
	 * Does nothing while stopped or paused, or for epub/txt books whose reserved value is neither
	 * 1 nor 2.
	 */
	public void startLoader(boolean fromStart) {
		if (!stopped && !paused
				&& (!book.isEpubOrTxt() || this.book.reserved == 2 || this.book.reserved == 1)) {
			this.loadForward = fromStart;
			if (loaderThread == null) {
				loaderThread = new PreloadThread(this ,"bookLoader");
				loaderThread.start();
			} else {
				synchronized (pageCache) {
					pageCache.notifyAll();
				}
			}
		}
	}

	
	/**
	 * Returns true when no earlier page is cached. For sequential epub/txt books it returns true
	 * when the current page number equals a positive firstPageNo.
	 */
	public boolean hasPrevPage() {
		boolean result = false;
		if (book.isEpubOrTxt()) {
			if (book.reserved == 1) {
				result = pageCache.pageAtOffset(pageIndex - 1) == null;
			}else {
				result = firstPageNo > 0 && pageCache.pageAtOffset(pageIndex).pageNo == firstPageNo;
			}
		} else {
			result = pageCache.pageAtOffset(pageIndex - 1) == null;
		}
		return result;
	}
	
	/**
	 * Returns true at the end boundary. For epub/txt books the page at pageIndex must be cached,
	 * or its pageNo access throws.
	 */
	public boolean hasNextPage() {
		boolean result = false;
		if (book.isEpubOrTxt()) {
			if (book.reserved == 1) {
				result = pageCache.pageAtOffset(pageIndex).pageNo == this.book.totalPages;
			} else {
				result = lastPageNo > 0 && pageCache.pageAtOffset(pageIndex).pageNo == lastPageNo;
			}
		} else {
			result = pageCache.pageAtOffset(pageIndex + 1) == null;
		}
		return result;
	}


	public void setPageListener(BasePageMode pageListener) {
		
		this.pageListener = pageListener;
	}

	/**
	 * Reloads only when the width changes. The first sizing, with viewSize unset, always reloads
	 * with viewSize = (w, h). Later changes clamp to sizeLimit, initially 2 × max(screenWidth,
	 * screenHeight) by h, and reload only if the clamped width differs from viewSize.
	 */
	public void updatePageSize(float w, float h) {
		this.needsReload = false;
		if (this.forceReload) {
			this.sizeLimit = new PointF(-1, -1);
			this.viewSize = new PointF(-1, -1);
			this.pageProvider.setViewSize((int)w, (int)h);
		}

		if (this.sizeLimit.x < 0) {
			int maxSize = Math.max(this.book.screenWidth*2, this.book.screenHeight*2);
			
			this.sizeLimit.x = maxSize;
			this.sizeLimit.y = h;
		}

		PointF maxSize = new PointF(w, h);
		if (this.viewSize.x != maxSize.x) {
			if (this.viewSize.x > 0 && this.viewSize.y > 0) {
				if (w > 0 && h > 0) {
					BookPageInfo currentPage = this.book.currentPageInfo.mBookPageInfo;
					if (currentPage != null) {
						PointF srcMax = currentPage.bitmapInfo.getMaxSize();
						if (srcMax.x > 0 && srcMax.y > 0) {
							if (this.viewSize.x < srcMax.x && this.viewSize.y < srcMax.y) {
							} else {
								this.viewSize.set(srcMax);
							}
							this.sizeLimit.set(srcMax);
						}
						maxSize.x = Math.min(w, this.sizeLimit.x);
						maxSize.y = Math.min(h, this.sizeLimit.y);
						
						if (this.viewSize.x == maxSize.x) {
							this.needsReload = false;
						} else {
							this.needsReload = true;
						}
					}
				} else {
					this.needsReload = false;
				}
			} else {
				this.needsReload = true;
			}
			// The provider must learn the new output size before restart reloads pages at that
			// size.
			if (needsReload) {
				this.viewSize = maxSize;
				this.pageProvider.applyOutputSize((int)this.viewSize.x, (int)this.viewSize.y);
				restart();
			}
		}
	}
	
	public void setPageProvider(PageBitmapLoader pageLoader) {
		this.pageProvider = pageLoader;
	}

	/**
	 * If the thread was alive, stopped stays set, so later startLoader calls do nothing. The
	 * thread reference is dropped either way.
	 */
	public void release() {
		if (loaderThread != null && loaderThread.isAlive()) {
			this.stopped = true;
			loaderThread.interrupt();
		}
		loaderThread = null;
		if (book.openMode == 1) {
			refreshProvider();
		}
		pageCache.clearAll();
	}

	/**
	 * While paused, startLoader does nothing; resumeLoading clears the flag but does not wake the
	 * loader.
	 */
	public void pauseLoading() {
		this.paused = true;
		synchronized (pauseLock) {
			Log.d("BookPageLoader", "pauseLoad");
		}
	}

	public void resumeLoading() {
		this.paused = false;
		Log.d("BookPageLoader", "resumeLoad");
	}

	public void setBook(BookLoader book) {
		this.book = book;
		pageCache.bindConfig(book);
	}

	/**
	 * With needsLoadAgain, restart may suspend lookups for epub/txt books; without it, only the
	 * index is reset and the loader is woken.
	 */
	public void updatePage(PageInfo currentPage, boolean needsLoadAgain) {
		pageCache.setCurrentPage(currentPage);
		if (needsLoadAgain) {
			restart();
		} else {
			pageIndex = 0;
			startLoader(true);
		}
	}

	/**
	 * Stays true until release, even if the thread has already finished.
	 */
	public boolean isLoaderRunning() {
		return loaderThread != null;
	}

	private void refreshProvider() {
		pageProvider.cancel();
	}

	public void setCacheSize(long memlimit) {
		this.pageCache.applyMemoryLimit(memlimit);
	}

}
