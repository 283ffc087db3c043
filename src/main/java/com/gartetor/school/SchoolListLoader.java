/*
 * Fetches one page of apps bound to the user's schools, filtered by keyword, on a worker thread
 * and hands the parsed list to the controller to merge. The request carries the environment, page
 * index and size, keyword, app version and screen density. When a session token is set, a
 * different URL template that includes the token is used. When the merge reports a change, it
 * posts LOGIN_COMPLETE to the controller's handler.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gartetor.util.StringUtils;
import com.gartetor.ApiUrls;
import com.gartetor.document.WebAppInfo;
import com.gartetor.util.AppConfig;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

class SchoolListLoader extends Thread {

	final LoginManager controller;
	private int pageIndex;
	private int pageSize;
	private String keyword;
	private Context context;
	private boolean cancelled;

	public SchoolListLoader(LoginManager controller, int pageIndex, int pageSize,
			String keyword, Context context) {
		super();
		this.controller = controller;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.keyword = keyword;
		this.context = context;
	}

	@Override
	public void run() {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A non-empty configured user agent replaces the package version name. If the package
		// lookup fails and no user agent is configured, an empty version is sent.
		if (!StringUtils.isEmpty(AppConfig.userAgent)) {
			version = AppConfig.userAgent;
		}
		String encodedKeyword;
		try {
			// UTF-8 is supported on every Java platform, so the fallback to the raw keyword is not
			// expected to run.
			encodedKeyword = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			encodedKeyword = keyword;
			e.printStackTrace();
		}
		String url = StringUtils.isEmpty(AppConfig.sessionToken) ? String.format(
				ApiUrls.boundAppsUrl, AppConfig.environment, pageIndex,
				pageSize, encodedKeyword, version,
				DisplayUtil.getDisplayMetrics2(context.getApplicationContext()).densityDpi)
				: String.format(ApiUrls.boundAppsTypedUrl,
						AppConfig.environment, pageIndex, pageSize, encodedKeyword,
						version, AppConfig.sessionToken,
						DisplayUtil.getDisplayMetrics2(context.getApplicationContext()).densityDpi);
		String result = HttpUtils.fetch(url);

		ArrayList<WebAppInfo> mySchoolList = new ArrayList<WebAppInfo>();
		ArrayList webAppList = new ArrayList();
		// Any parse result other than 1 ends the thread with no message posted.
		if (ServerResponseParser.parseWebApps(result, mySchoolList,
				webAppList) == 1) {
			// Cancellation is checked only after the fetch and parse. A cancelled loader therefore
			// still makes the request but never merges or posts.
			if (cancelled) { return; }
			boolean merged = controller.mergeCollections(pageSize, keyword,
					mySchoolList, context);
			if (merged) {
				controller.handler.obtainMessage(LoginHandler.LOGIN_COMPLETE).sendToTarget();
			}
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	public String getKeyword() {
		return keyword;
	}

}
