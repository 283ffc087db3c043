/*
 * Static helpers that classify OpdsLink objects by MIME type, relation, URL and title, derive host
 * and directory URLs from the shared OpdsFeed.baseUrl, and open an HTTP GET stream. Every
 * predicate except isSignupLink calls methods on the link's fields directly, so the fields it
 * reads must not be null.
 */
package com.gartetor.bookstore.opds;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.elnoren.util.AppConstants;

public class OpdsLinkUtils {
/**
 * The type is trimmed and then compared exactly, so surrounding spaces are ignored but case and
 * any parameters are not.
 */
public static boolean isEpubLink(OpdsLink link) {
		return link.type.trim().equals("application/epub+zip");
	}

	/**
	 * 判断链接是不是pdf格式
	 * 
	 * @param link
	 *            超链接
	 * @return pdf链接返回true，否则为false
	 */
	public static boolean isPdfLink(OpdsLink link) {
		return link.type.trim().equals("application/pdf");
	}

	public static boolean isTxtLink(OpdsLink link) {
		return link.type.trim().equals("application/txt");
	}

	/**
	 * 根据链接的MIME类型和关系，判断链接是否有效
	 * 
	 * @param link
	 *            链接
	 * @return 当MIME类型为atom+xml、链接以http开头且不是关系链接时，返回true，否则为false
	 */
	public static boolean isFeedLink(OpdsLink link) {
		String type = link.getType();
		String rel = link.getRel();
		String href = link.getHref();
		// contains lets types with parameters still match. Any rel containing "relate", including
		// "related", excludes the link.
		return type.contains("application/atom+xml") && href.startsWith("http")
				&& !rel.contains("relate");
	}

	/**
	 * 判断链接是不是图片链接的方法
	 * 
	 * @param link
	 *            超链接
	 * @return 如果为图片链接，返回true，否则为false
	 */
	public static boolean isImageLink(OpdsLink link) {
		String type = link.getType();
		String rel = link.getRel();
		String href = link.getHref();
		// An http URL ending in .jpg, .png or .jpeg counts as an image whatever its type.
		// Otherwise only a type containing image/png does, so an image/jpeg link with another URL
		// ending returns false.
		if (href.startsWith("http")) {
			if (href.endsWith(".jpg") || href.endsWith(".png")
					|| href.endsWith(".jpeg")) {
				return true;
			}

		}
		if (type.contains("image/png") == true) {
			return true;
		}
		return false;
	}

	public static boolean isSignupLink(OpdsLink link) {
		String href = link.getHref();
		return (href != null && href.endsWith("signup"));
	}

	/**
	 * 根据保存超链接详细的类，判断链接是不是入口（根据详细路径）
	 * 
	 * @param link
	 *            保存超链接详细的类
	 * @return 如果为入口链接则返回true，否则为false
	 */

	public static boolean isEntryLink(OpdsLink link) {
		String type = link.getType();
		String rel = link.getRel();
		String href = link.getHref();
		String title = link.getTitle();
		// Unlike isFeedLink, related links qualify here. Only the empty title is rejected, so the
		// single-space default title passes.
		return type.contains("application/atom+xml") && href.startsWith("http")
				&& (rel.contains("alternate") || rel.contains("related"))
				&& !title.contains("Full entry") && !title.equals("");
	}

	public static String getHostUrl() {
		String hostUrl = OpdsFeed.baseUrl.replace("http://", "");
		int pos = hostUrl.indexOf("/");
		if (pos != -1) {
			return "http://" + hostUrl.substring(0, pos);
		}
		return "http://" + hostUrl;
	}

	public static String getBaseDirUrl() {
		return OpdsFeed.baseUrl.substring(0, OpdsFeed.baseUrl.lastIndexOf("/"));
	}

	/**
	 * Uses a 10-second connect timeout and the app user agent. The response body is returned
	 * whatever the HTTP status. A null url or any exception yields null.
	 */
	public static InputStream openStream(String url) {
		InputStream is = null;
		try {
			if (url != null) {
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10 * 1000);
			    HttpProtocolParams.setUserAgent(httpParameters, AppConstants.USER_AGENT);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}
}
