package com.elnoren.util;

import com.elnoren.core.HttpProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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
		InputStream in = response.getEntity().getContent();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return true;
	}
}
