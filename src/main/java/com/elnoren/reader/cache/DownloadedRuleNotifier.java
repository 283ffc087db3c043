/*
 * Runnable posted to the host's handler once InfoRule.dat has been downloaded; it asks the host to
 * reload the page info.
 */
package com.elnoren.reader.cache;

class DownloadedRuleNotifier implements Runnable {
	final RuleDownloadThread downloader;

	DownloadedRuleNotifier(RuleDownloadThread downloader) {
		this.downloader = downloader;
	}

	public void run() {
		// 在主线程中刷新页面信息
		this.downloader.host.reloadPageInfo();
	}
}
