/*
 * Keeps rendered pages of a book in a map keyed by page position, along with a current page and a
 * window of pages kept before and after it. The window is recomputed from available memory
 * measured against a per-page byte budget. cacheEntry stores a page and then trims; trimming sets
 * the budget from the largest cached bitmap, which can shrink the window and evict again.
 * pageAtOffset and distanceTo convert between a linear offset and positions spread over several
 * page types, using per-type counts from the bound BookLoader. pageAtOffset reads docConfig, so
 * bindConfig must run before it.
 */
package com.elnoren.reader.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.elnoren.reader.document.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 管理当前和前后页面的缓存数据。
 */
public class PageCache {
	/**
	 * Set by the constructor to the application context and used by recomputeWindow for the memory
	 * query.
	 */
	private static Context appContext;
	/**
	 * Map from page type to its page count, shared by reference with the bound config's
	 * pageInfoMap; null until bindConfig.
	 */
	private HashMap<Integer, Integer> pageCounts;
	private BookLoader docConfig;
	/**
	 * Each eviction path in this class releases an entry's bitmaps before dropping it.
	 */
	private HashMap<PageInfo, BookPageInfo> pageEntries = new HashMap<PageInfo, BookPageInfo>(5);
	/**
	 * Starts at type 6, page 1; type 6 is the only type whose first page number comes from
	 * docConfig.startPage rather than 1.
	 */
	private PageInfo currentPage = new PageInfo(6, 1);
	/**
	 * Window sizes around currentPage; recomputeWindow sets each to 0 or 1.
	 */
	private int keepBefore = 0;
	private int keepAfter = 0;
	/**
	 * Expected bytes of one page bitmap, 20 << 20 = 20,971,520 until trimCache replaces it with a
	 * measured size; static, so it is shared process-wide.
	 */
	private static long cacheBudget = 20L << 20; // 20M
	private static PageCache instance = null;
	/**
	 * Makes the first setCacheBudget call apply even when the value equals the current budget.
	 */
	private boolean budgetInitialized = false;

	private PageCache(Context context) {
		// Must be set before recomputeWindow runs, because that method reads it.
		PageCache.appContext = context.getApplicationContext();
		this.recomputeWindow();
	}

	public int getKeepBefore() {
		return this.keepBefore;
	}

	public int getKeepAfter() {
		return this.keepAfter;
	}

	/**
	 * 设置缓存大小
	 */
	public void setCacheBudget(long budget) {
		// The first call always applies; later calls apply only on a changed value, which avoids a
		// recompute and eviction pass on every trim.
		if (!this.budgetInitialized) {
			this.budgetInitialized = true;
			applyBudget(budget);
		} else if (budget != cacheBudget) {
			applyBudget(budget);
		}
	}

	private void applyBudget(long budget) {
		cacheBudget = budget;
		// The window is recomputed first so that eviction uses the new sizes.
		this.recomputeWindow();
		this.evictOutOfWindow();
	}

	/**
	 * 重新计算窗口页面的数量，基于当前内存压力
	 */
	public void recomputeWindow() {
		ActivityManager am = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long memoryAvailable = mi.availMem;
		long maxHeap = Runtime.getRuntime().maxMemory();
		long currentHeap = Runtime.getRuntime().totalMemory();
		long freeHeap = Runtime.getRuntime().freeMemory();
		// Takes the smaller of system available memory and heap still able to grow (max minus
		// total), then adds the heap's free space.
		long l_avail = (memoryAvailable < maxHeap - currentHeap) ? (memoryAvailable + freeHeap) : (maxHeap - currentHeap + freeHeap);
		// Six budgets keep one page on each side, five keep only the next page, and anything less
		// keeps nothing beyond the current page. Example: with a 20 MiB budget and 110 MiB
		// available there are 5.5 budgets, giving keepBefore 0 and keepAfter 1.
		if (l_avail >= 8L * cacheBudget) {
			this.keepBefore = 1;
			this.keepAfter = 1;
		} else if (l_avail >= 7L * cacheBudget) {
			this.keepBefore = 1;
			this.keepAfter = 1;
		} else if (l_avail >= 6L * cacheBudget) {
			this.keepBefore = 1;
			this.keepAfter = 1;
		} else if (l_avail >= 5L * cacheBudget) {
			this.keepBefore = 0;
			this.keepAfter = 1;
		} else if (l_avail >= 4L * cacheBudget) {
			this.keepBefore = 0;
			this.keepAfter = 0;
		} else if (l_avail >= 3L * cacheBudget) {
			this.keepBefore = 0;
			this.keepAfter = 0;
		} else if (l_avail >= 2L * cacheBudget) {
			this.keepBefore = 0;
			this.keepAfter = 0;
		} else if (l_avail >= 1L * cacheBudget) {
			this.keepBefore = 0;
			this.keepAfter = 0;
		} else {
			this.keepBefore = 0;
			this.keepAfter = 0;
		}
	}

	public static PageCache getInstance(Context context) {
		// Locking on the class makes creation happen once across threads; later calls ignore their
		// context argument.
		synchronized (PageCache.class) {
			if (instance == null) {
				instance = new PageCache(context);
			}
		}
		return instance;
	}

	/**
	 * 绑定文档配置
	 */
	public void bindConfig(BookLoader config) {
		this.docConfig = config;
		this.pageCounts = config.pageInfoMap;
	}

	/**
	 * 裁剪缓存大小
	 * 清理掉不在窗口中的缓存
	 */
	public void trimCache() {
		// Holds the map's monitor for the whole pass, including the nested setCacheBudget
		// eviction.
		synchronized (this.pageEntries) {
			List<PageInfo> trimmedEntries;
			Iterator<PageInfo> it = this.pageEntries.keySet().iterator();
			trimmedEntries = new ArrayList<PageInfo>();

			long pageLength = 0;
			while (it.hasNext()) {
				PageInfo thisKey = it.next();
				// A positive distance lies after the current page and a negative one before it; a
				// key is outside the window beyond keepAfter or below -keepBefore.
				int pageDistance = this.distanceTo(thisKey);
				// 试图修剪掉所有不在窗口中的页
				if (pageDistance > this.keepAfter || pageDistance < -this.keepBefore) {
					trimmedEntries.add(thisKey);
				}

				// 统计最大的位图尺寸
				BookPageInfo dpi = this.pageEntries.get(thisKey);
				if (dpi != null && dpi.bitmap != null) {
					if (dpi.bitmap.getRowBytes() > 0 && dpi.bitmap.getHeight() > 0) {
						// Bitmap bytes are the row stride times the height, e.g. 4320 × 1920 =
						// 8,294,400; the largest value across all entries becomes the new budget.
						long l_temp = dpi.bitmap.getRowBytes() * dpi.bitmap.getHeight();
						if (l_temp > pageLength) {
							pageLength = l_temp;
						}
					}
				}

				// The backing bitmap data is measured only while no direct bitmap has produced a
				// size, and recycled bitmaps are skipped.
				if (pageLength == 0) {
					if (dpi != null && dpi.bitmapInfo != null && dpi.bitmapInfo.bitmapData != null) {
						Bitmap bitmap = dpi.bitmapInfo.bitmapData.getBitmap();
						if (bitmap != null && !bitmap.isRecycled()) {
							long l_temp = bitmap.getRowBytes() * bitmap.getHeight();
							if (l_temp > pageLength) {
								pageLength = l_temp;
							}
						}
					}
				}
			}

			// 移除页面
			for (PageInfo key : trimmedEntries) {
				BookPageInfo pageInfo = this.pageEntries.get(key);
				if (pageInfo == null) {
					continue;
				}
				// Pins the entry, then polls every 5 ms with no timeout until isDirty is false,
				// and only then recycles and clears it.
				pageInfo.setPinned(true);
				while (pageInfo != null && pageInfo.isDirty()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (pageInfo != null) {
					pageInfo.recycleBitmap();
					if (pageInfo.bitmapInfo != null && pageInfo.bitmapInfo.bitmapData != null) {
						pageInfo.bitmapInfo.bitmapData.clearData();
					}
				}
				this.pageEntries.remove(key);
			}
			trimmedEntries.clear();
			System.gc();

			// Feeding the measured size back makes the window follow real page sizes; with
			// 8,294,400-byte pages, keeping one page on each side needs 6 × 8,294,400 = 49,766,400
			// bytes available.
			if (pageLength > 0) {
				this.setCacheBudget(pageLength);
			}
		}
	}

	/**
	 * 清除窗口外的缓存
	 */
	private void evictOutOfWindow() {
		// Does the same selection and release as trimCache, but without measuring bitmaps or
		// taking the map's lock itself; applyBudget calls it, including while trimCache holds that
		// lock.
		Iterator<PageInfo> keys = this.pageEntries.keySet().iterator();
		List<PageInfo> trimmedKeys = new ArrayList<PageInfo>();

		// 找出所有不在窗口内的页面缓存
		while (keys.hasNext()) {
			PageInfo key = keys.next();

			int distance = this.distanceTo(key);
			if (distance > this.keepAfter || distance < -this.keepBefore) {
				trimmedKeys.add(key);
			}
		}

		// 清除窗口外的页面缓存
		for (PageInfo key : trimmedKeys) {
			BookPageInfo pageInfo = this.pageEntries.get(key);
			if (pageInfo == null) {
				continue;
			}
			pageInfo.setPinned(true);
			while (pageInfo != null && pageInfo.isDirty()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (pageInfo != null) {
				pageInfo.recycleBitmap();
				if (pageInfo.bitmapInfo != null && pageInfo.bitmapInfo.bitmapData != null) {
					pageInfo.bitmapInfo.bitmapData.clearData();
				}
				this.pageEntries.remove(key);
			}

		}
		System.gc();
	}

	/**
	 * 对每个缓存页，回收超过给定时长的位图
	 */
	public void applyMemoryLimit(long maxAge) {
		// Entries stay in the map; recycleIfOlderThan may only recycle their bitmaps.
		Iterator<PageInfo> keys = this.pageEntries.keySet().iterator();
		while (keys.hasNext()) {
			PageInfo key = keys.next();
			BookPageInfo pageInfo = this.pageEntries.get(key);

			if (pageInfo != null) {
				pageInfo.recycleIfOlderThan(maxAge);
			}
		}
	}

	/**
	 * 清除所有页面
	 */
	public void clearAll() {
		// Each entry is released during iteration and the map is cleared in one step afterwards,
		// so the key iterator never sees a modification.
		Iterator<PageInfo> keys = this.pageEntries.keySet().iterator();

		while (keys.hasNext()) {
			PageInfo key = keys.next();
			BookPageInfo pageInfo = this.pageEntries.get(key);
			if (pageInfo == null) {
				continue;
			}
			pageInfo.setPinned(true);
			while (pageInfo != null && pageInfo.isDirty()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (pageInfo != null) {
				pageInfo.recycleBitmap();
				if (pageInfo.bitmapInfo != null && pageInfo.bitmapInfo.bitmapData != null) {
					pageInfo.bitmapInfo.bitmapData.clearData();
				}
			}
		}
		this.pageEntries.clear();
		System.gc();
	}

	/**
	 * 释放所有不可用的页面
	 */
	public void discardUnusable() {
		Iterator<PageInfo> keys = this.pageEntries.keySet().iterator();
		// Keys are gathered and removed after the loop, because removing from the map while
		// iterating its key set would throw ConcurrentModificationException.
		List<PageInfo> trimmedKeys = new ArrayList<PageInfo>();

		while (keys.hasNext()) {
			PageInfo key = keys.next();
			BookPageInfo pageInfo = this.pageEntries.get(key);
			if (pageInfo == null) {
				continue;
			}
			if (!pageInfo.isLoaded()) {
				pageInfo.setPinned(true);
				while (pageInfo != null && pageInfo.isDirty()) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (pageInfo != null) {
					pageInfo.recycleBitmap();
					if (pageInfo.bitmapInfo != null && pageInfo.bitmapInfo.bitmapData != null) {
						pageInfo.bitmapInfo.bitmapData.clearData();
					}
					trimmedKeys.add(key);
				}
			}
		}
		for (PageInfo key : trimmedKeys) {
			this.pageEntries.remove(key);
		}
		trimmedKeys.clear();
		System.gc();
	}

	/**
	 * 返回偏移量“offsetFromCurrent”处的BookPageInfo。偏移0表示当前页面，
	 * +1是下一个页面，以此类推。
	 */
	public BookPageInfo getEntryAt(int offsetFromCurrent) {
		// Returns null both when the offset leaves the document and when that page is not cached.
		PageInfo desiredPage = this.pageAtOffset(offsetFromCurrent);
		if (desiredPage == null)
			return null;

		return this.pageEntries.get(desiredPage);
	}

	/**
	 * 返回当前页
	 */
	public PageInfo getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * 当前页面前进/后退到偏移量给定的地方“offsetFromCurrent”
	 * 返回目标页码，如果目标页超出范围，则返回null
	 */
	public PageInfo advanceTo(int offsetFromCurrent) {
		PageInfo desiredPage = this.pageAtOffset(offsetFromCurrent);
		// The current page stays unchanged when the target is out of range.
		if (desiredPage != null) {
			this.currentPage = desiredPage;
		}
		return desiredPage;
	}

	/**
	 * 保存指定的页面信息到对应的页码
	 */
	public void cacheEntry(PageInfo pageInfo, BookPageInfo page) {
		this.pageEntries.put(pageInfo, page);
		// Trimming right after insertion drops the new entry again if it lies outside the window.
		this.trimCache();
	}

	/**
	 * 设置当前页为指定页码的页面
	 */
	public void setCurrentPage(PageInfo pageInfo) {
		this.currentPage = pageInfo;
	}

	/**
	 * 获得从当前页偏移量为offsetFromCurrent的页码信息
	 * 如：-1表示上一页
	 * 		+1表示下一页
	 * 超出范围时返回null
	 */
	public PageInfo pageAtOffset(int offsetFromCurrent) {
		// The candidate keeps the current type; the branches below move it into a neighbouring
		// type when its number falls outside this type's range.
		PageInfo newPage = new PageInfo(this.currentPage.pageType, this.currentPage.pageNo + offsetFromCurrent);

		int iFirstPageNo;
		if (this.currentPage.pageType == 6) {
			iFirstPageNo = this.docConfig.startPage;
		} else {
			iFirstPageNo = 1;
		}
		// Without per-type counts, the bounds are the first page number and totalPages, and a
		// totalPages of 0 or less means no upper bound.
		if (this.pageCounts == null || this.pageCounts.size() < 1) {
			// 没有各类型页数表时，按首页和总页数判断
			if (newPage.pageNo < iFirstPageNo) {
				newPage = null;
			} else {
				if (this.docConfig.totalPages > 0 && newPage.pageNo > docConfig.totalPages) {
					newPage = null;
				}
			}
		} else if (newPage.pageNo < iFirstPageNo) {
			// 如果当前偏移量小于一个类型的第一页时
			for (int i = newPage.pageType - 1; i > 0; i--) {
				// Walks to earlier types, adding each known count minus the current type's
				// first-page offset, until the number is positive. Example: type 3 page 1 with
				// offset -1 gives 0; if type 2 has 5 pages, 0 + 5 = 5 gives type 2 page 5.
				Integer pagesForType = this.pageCounts.get(i);
				if (pagesForType != null) {
					if (pagesForType > 0) {
						newPage.pageNo += pagesForType - (iFirstPageNo - 1);
					}
					if (newPage.pageNo > 0) {
						newPage.pageType = i;
						return newPage;
					}
				}
			}
			// No earlier type absorbed the offset, so the page lies before the document start.
			newPage = null;
		} else if (newPage.pageNo > this.pageCounts.get(newPage.pageType) + iFirstPageNo - 1) {
			// 如果当前偏移量大于一个类型的最后一页时
			for (int n = newPage.pageType + 1; n <= this.pageCounts.size(); n++) {
				// The bound pageCounts.size() treats type numbers as running from 1 to the map
				// size, and each step subtracts the previous type's count. Example: type 1 has 5
				// pages and page 5 with offset +1 gives 6; 6 + 1 - 1 - 5 = 1 fits type 2, giving
				// type 2 page 1.
				Integer pagesForType = this.pageCounts.get(n - 1);
				int typeNo = n;
				int curFirstPageNo;
				if (typeNo == 6) {
					curFirstPageNo = this.docConfig.startPage;
				} else {
					curFirstPageNo = 1;
				}
				if (pagesForType != null) {
					if (pagesForType > 0) {
						newPage.pageNo += curFirstPageNo - (n - 1 == 6 ? this.docConfig.startPage : 1) - pagesForType;
					}
					if (newPage.pageNo <= this.pageCounts.get(n) + curFirstPageNo - 1) {
						newPage.pageType = typeNo;
						return newPage;
					}
				}
			}
			// The offset runs past the last type, beyond the document end.
			newPage = null;
		}

		return newPage;
	}

	/**
	 * 由从当前偏移量到给定索引的页码距离
	 */
	public int distanceTo(PageInfo toPage) {
		int distance;
		// Without per-type counts, the distance is the plain page-number difference.
		if (this.pageCounts == null) {
			distance = toPage.pageNo - this.currentPage.pageNo;
		} else {
			int toPageNo = toPage.pageNo;
			// 目标页类型在当前类型之前，减去中间各类型的页数
			if (toPage.pageType < this.currentPage.pageType) {
				for (int i = toPage.pageType; i < this.currentPage.pageType; i++) {
					int iFirstPageNo;
					if (i == 6) {
						iFirstPageNo = this.docConfig.startPage;
					} else {
						iFirstPageNo = 1;
					}

					// Subtracts the last page number of each type from the target's type up to
					// just before the current type. Example: current type 2 page 1 and target type
					// 1 page 5, where type 1 has 5 pages: 5 - 5 = 0, so the distance is 0 - 1 =
					// -1.
					int pagesForType = this.pageCounts.get(i) + iFirstPageNo - 1;
					// 只处理页数为正的类型
					if (pagesForType > 0) {
						toPageNo -= pagesForType;
					}
				}
				distance = toPageNo - this.currentPage.pageNo;
			} else {
				// 类型不小于目前类型，加上中间各类型的页数
				for (int j = toPage.pageType - 1; j >= this.currentPage.pageType; j--) {
					int iFirstPageNo;
					if (j == 6) {
						iFirstPageNo = this.docConfig.startPage;
					} else {
						iFirstPageNo = 1;
					}

					// Adds the last page numbers of the types from the current one up to just
					// before the target; for the same type the loop is skipped. Example: current
					// type 1 page 5 and target type 2 page 1, where type 1 has 5 pages: 1 + 5 = 6,
					// so the distance is 6 - 5 = 1.
					int pagesForType = this.pageCounts.get(j) + iFirstPageNo - 1;
					// 只处理页数为正的类型
					if (pagesForType > 0) {
						toPageNo += pagesForType;
					}
				}
				distance = toPageNo - this.currentPage.pageNo;
			}
		}

		return distance;
	}
}
