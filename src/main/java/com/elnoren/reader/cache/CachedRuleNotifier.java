/*
 * Runnable posted to the host's handler when a non-empty InfoRule.dat is already cached; it
 * reloads the page info.
 */
package com.elnoren.reader.cache;

class CachedRuleNotifier implements Runnable {
	final RuleDownloadThread downloader;

	CachedRuleNotifier(RuleDownloadThread downloader) {
		this.downloader = downloader;
	}

	public void run() {
		// 在主线程中刷新页面信息
		this.downloader.host.reloadPageInfo();
	}
}
