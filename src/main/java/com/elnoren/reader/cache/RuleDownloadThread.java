/*
 * Background thread that finds or fetches InfoRule.dat under cacheRoot/online_cache/<local folder
 * of the resource>. It records the file on the host and passes it to the reader view before
 * checking its contents. A non-empty cached file posts a reload straight away. Otherwise the file
 * is downloaded and a reload is posted afterwards. Reloads run on the handler's thread, not on
 * this one, and any exception ends the thread quietly without posting.
 */
package com.elnoren.reader.cache;

import com.elnoren.util.FileDownloader;

import java.io.File;
import java.io.IOException;

/**
 * 线程用来下载InfoRule文件
 */
class RuleDownloadThread extends Thread {
	final BookLoader host;

	RuleDownloadThread(BookLoader reader) {
		this.host = reader;
	}

	public void run() {
		// 如果InfoRule.dat不存在或为空，用线程去下载
		try {
			File cacheDir = new File(this.host.cacheRoot, "online_cache");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			String idLocalFolder = this.host.resourceData.getLocalFolder();
			File saveDir = new File(cacheDir, idLocalFolder);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			this.host.infoRuleFile = new File(saveDir, "InfoRule.dat");
			this.host.readerView.setPdgFile(this.host.infoRuleFile);
			if (!this.host.infoRuleFile.exists()) {
				try {
					// If the empty file cannot be created, the thread returns without downloading
					// or posting a reload.
					this.host.infoRuleFile.createNewFile();
				} catch (IOException e) {
					// ignore
					return;
				}
			} else {
				// An existing but empty file falls through to the download, just like a newly
				// created one.
				if (this.host.infoRuleFile.length() > 0) {
					// 通过handler在主线程中刷新页面信息
					this.host.handler.post(new CachedRuleNotifier(this));
					return;
				}
			}

			// The resource URL is cut after its last slash and InfoRule.dat is appended, so the
			// file is fetched from the same directory as the resource.
			new FileDownloader()
					.download(this.host.awaitRequester(),
							String.format("%s%s", this.host.resourceData.getUrl().substring(0,
									this.host.resourceData.getUrl().lastIndexOf("/") + 1), "InfoRule.dat"),
							this.host.infoRuleFile);

			// 通过handler在主线程中刷新页面信息
			this.host.handler.post(new DownloadedRuleNotifier(this));
		} catch (Exception e) {
			// ignore
		}
	}
}
