/*
 * Runs a background loop that loads the loader's current page and then its neighbours in the order
 * +1, -1, +2, -2, as far as the cache window allows. Coordination goes through fields of the
 * shared BookPageLoader: pageIndex is a pending page shift guarded by indexLock, and flags for
 * pausing, reloading, skipping ahead, clearing and stopping are rechecked after each load, so a
 * new request restarts the pass. When nothing is pending, the thread waits on the page cache's
 * monitor until another thread notifies it.
 */
package com.elnoren.reader.cache;

/**
 * 后台预加载线程：按优先级预加载附近的页面
 * （当前页 > 后一页/前一页 > 后两页/前两页）
 */
class PreloadThread extends Thread {
	final BookPageLoader reader;
	/**
	 * Set when a loadForward request is consumed; it is passed to onLoadFinished and reset after
	 * the ±1 pages are handled.
	 */
	private boolean dirty = false;

	public PreloadThread(BookPageLoader reader, String threadName) {
		super(threadName);
		this.reader = reader;
	}

	/**
	 * 循环预加载页面，直到线程被停止
	 */
	@Override
	public void run() {
		try {
			this.runLoop();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void runLoop() {
		// 一直工作，等待加载页面缓存的命令
		while (!this.isStopped()) {
			// 如果暂停加载，则等待。
			if (!this.reader.paused) {
				synchronized (this.reader.pauseLock) {
					// 如果需要加载的页面不是当前页，则转换为当前页为需要加载的页面
					synchronized (this.reader.indexLock) {
						// Applies the pending shift: the cache's current page moves by pageIndex,
						// currentIndex drops by the same amount, and the shift resets to 0.
						if (this.reader.pageIndex.intValue() != 0) {
							this.reader.pageCache.advanceTo(this.reader.pageIndex.intValue());
							this.reader.currentIndex -= this.reader.pageIndex.intValue();
							this.reader.pageIndex = 0;
						}
					}

					// A pending request restarts the pass from the top, where any new shift is
					// applied before loading.
					if (this.handlePending()) {
						continue;
					}

					// 复制命令
					boolean reload = this.reader.needsReload;
					// The flag is consumed here, so each request causes exactly one reload.
					this.reader.needsReload = false;

					// 首先加载当前页
					if (!this.reader.loadPage(0, reload)
							&& this.reader.book.isEpubOrTxt()
							&& this.reader.book.reserved == 2
							&& this.reader.pageCache.getCurrentPage().pageNo > 0) {
						// When the current page fails to load for this kind of book, the shift
						// steps one page in the provider's load direction and the pass retries on
						// that neighbour.
						int lMode = this.reader.pageProvider.getLoadDirection();
						if (lMode == BookPageLoader.LOAD_FORWARD) {
							// 加载后一页
							synchronized (this.reader.indexLock) {
								this.reader.pageIndex = this.reader.pageIndex + 1;
							}
							continue;
						} else if (lMode == BookPageLoader.LOAD_BACKWARD) {
							// 加载前一页
							synchronized (this.reader.indexLock) {
								this.reader.pageIndex = this.reader.pageIndex - 1;
							}
							continue;
						}
					}

					if (!this.reader.book.isEpubOrTxt() || this.reader.book.reserved != 2) {
						// 当前页加载完成后通知
						this.reader.pageListener.onLoadFinished(this.dirty);
					}

					// forceReload becomes needsReload for the next pass, so the current page loads
					// again with reload set.
					if (this.reader.forceReload) {
						// 加载完当前页后要求重新加载
						this.reader.needsReload = true;
						this.reader.forceReload = false;
						continue;
					}

					if (this.isStopped()) {
						return;
					}

					if (this.handlePending()) {
						continue;
					}

					if (this.reader.needsReload) {
						continue;
					}

					// Each such check restarts the pass when a new shift arrived during loading.
					if (this.reader.pageIndex.intValue() != 0) {
						continue;
					}

					// If the next page fails to load while the direction is backward, the current
					// page number is recorded as lastPageNo.
					if (this.reader.pageCache.getKeepAfter() >= 1) {
						// 加载后一页
						if (!this.reader.loadPage(1, false)
								&& this.reader.book.isEpubOrTxt()
								&& this.reader.book.reserved == 2
								&& this.reader.pageProvider.getLoadDirection() == BookPageLoader.LOAD_BACKWARD) {
							// 当前加载到最后了
							this.reader.lastPageNo = this.reader.pageCache.getCurrentPage().pageNo;
						}

						if (this.isStopped()) {
							return;
						}

						if (this.handlePending()) {
							continue;
						}

						if (this.reader.needsReload) {
							continue;
						}

						if (this.reader.pageIndex.intValue() != 0) {
							continue;
						}
					} 

					// If the previous page fails to load while the direction is forward, the
					// current page number is recorded as firstPageNo.
					if (this.reader.pageCache.getKeepBefore() >= 1) {
						// 加载前一页
						if (!this.reader.loadPage(-1, false)
								&& this.reader.book.isEpubOrTxt()
								&& this.reader.book.reserved == 2
								&& this.reader.pageProvider.getLoadDirection() == BookPageLoader.LOAD_FORWARD) {
							// 当前加载到首页了
							this.reader.firstPageNo = this.reader.pageCache.getCurrentPage().pageNo;
						}

						if (this.isStopped()) {
							return;
						}

						if (this.handlePending()) {
							continue;
						}

						if (this.reader.needsReload) {
							continue;
						}

						if (this.reader.pageIndex.intValue() != 0) {
							continue;
						}
					} 

					// The listener is notified again once the ±1 neighbours are done, and dirty is
					// then cleared.
					this.reader.pageListener.onLoadFinished(this.dirty);
					this.dirty = false;

					// The second neighbours load only when the window reaches 2, and their load
					// results are not checked.
					if (this.reader.pageCache.getKeepAfter() >= 2) {
						// 加载后面的第二页
						this.reader.loadPage(2, false);

						if (this.isStopped()) {
							return;
						}

						if (this.handlePending()) {
							continue;
						}

						if (this.reader.needsReload) {
							continue;
						}

						if (this.reader.pageIndex.intValue() != 0) {
							continue;
						}
					} 

					if (this.reader.pageCache.getKeepBefore() >= 2) {
						// 加载前面的第二页
						this.reader.loadPage(-2, false);

						if (this.isStopped()) {
							return;
						}

						if (this.handlePending()) {
							continue;
						}

						if (this.reader.needsReload) {
							continue;
						}

						if (this.reader.pageIndex.intValue() != 0) {
							continue;
						}
					} 
				}
			}
			// 等待加载缓存命令
			try {
				synchronized (this.reader.pageCache) {
					// Waits while paused, or while no shift, reload, loadForward or loadSuspended
					// is pending; wait releases the pageCache monitor, and after waking the loop
					// rechecks everything.
					if (!this.isStopped() && (this.reader.paused
							|| (this.reader.pageIndex.intValue() == 0 && !this.reader.needsReload
									&& !this.reader.loadForward && !this.reader.loadSuspended))) {
						this.reader.pageCache.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean handlePending() {
		boolean res = false;
		// Returns true when any request is pending; a pause or a nonzero shift just restarts the
		// pass, while loadForward and loadSuspended are also consumed here.
		if (this.reader.pageIndex.intValue() != 0 
				|| this.reader.loadForward
				|| this.reader.loadSuspended
				|| this.reader.paused) {
			if (this.reader.loadForward) {
				this.dirty = true;
				this.reader.loadForward = false;
			}
			if (this.reader.loadSuspended) {
				// 清空缓存
				this.reader.pageCache.clearAll();
				this.reader.loadSuspended = false;
			}
			res = true;
		}
		return res;
	}
	
	private boolean isStopped() {
		return this.reader.stopped;
	}

}
