/*
 * Sends a GET through the given HttpProcessor, waits for the response and writes its body to the
 * file. It returns false when no response arrives or the status is anything other than 200.
 */
package com.elnoren.util;

import com.elnoren.core.HttpProcessor;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 把一个URL的内容下载到文件.
 */
public class FileDownloader {

	public boolean download(HttpProcessor processor, String url, File file) throws Exception {
		HttpResponse response = processor.execute(new HttpGet(url)).get();
		if (response == null || response.getStatusLine().getStatusCode() != 200) {
			return false;
		}
		FileUtils.copyInputStreamToFile(response.getEntity().getContent(), file);
		return true;
	}
}
