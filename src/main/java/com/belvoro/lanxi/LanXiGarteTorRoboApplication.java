/*
 * Sets up the app's global configuration in a static initializer, which runs once when the class
 * is loaded and before any instance exists. It writes reader, backend, sharing, push, video and
 * login settings into static fields of shared config classes. Several values are built from ones
 * assigned earlier in the same block: the storage directory, the content-provider authority and
 * the package name. Each of those must keep its place ahead of the lines that read it, or the
 * derived fields would be built from the earlier or default value. Path setup is done entirely
 * here, so initPaths is left empty.
 */
package com.belvoro.lanxi;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import com.elnoren.core.app.ActivityActions;
import com.elnoren.share.ShareConfig;
import com.elnoren.util.AppConstants;
import com.elnoren.util.ReaderEnv;
import com.elnoren.video.common.VideoConfig;
import com.gartetor.AppConfig;
import com.gartetor.GarteTorApplication;
import com.gartetor.push.PushConfig;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.util.StatisticReporter;
import com.gartetor.weibo.WeiboConfig;

import java.io.File;

public class LanXiGarteTorRoboApplication extends GarteTorApplication {

	static {

		// 后台接口相关---------------------------------------------------------------------------------------
		// User-Agent
		com.gartetor.util.AppConfig.userAgent = "6.2.7";
		com.gartetor.util.AppConfig.environment = 142;
		com.gartetor.util.AppConfig.sessionToken = "androidphone";
		// 检测更新
		AppConfig.enableAppUpdate = false;
		// 定位于书架tab and 讨论列表默认使用排行
		AppConfig.defaultShelfTab = false;
		// 阅读提示
		AppConstants.enableReadingTips = true;
		// 全屏
		AppConfig.fullScreen = true;
		// 滑屏
		AppConfig.slideScreen = true;
		// 是否读秀主题
		AppConfig.duxiuTheme = false;

		// 微博-------------------------------------------------------------------------------------------------
		WeiboConfig.appDownloadUrl = "http://mc.m.portal.example/apis/other/apk.jspx?apkid=com.belvoro.lanxi";

		// 阅读器-----------------------------------------------------------------------------------------------
		// 重建目录
		AppConstants.appDirName = "reader/Library";
		// Resolved at class-load time against the external storage root, giving "<external
		// root>/reader/Library". usersDirPath and videoDir further down read this field, so it
		// must stay above them.
		AppConstants.appDir = new File(
				Environment.getExternalStorageDirectory(),
				AppConstants.appDirName);
		AppConstants.USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.6";
		AppConstants.reportingUserAgent = "android2.2_SSREADER/4.0.0.0001";
		// Every content Uri below is built as the content scheme, "://", this authority and then a
		// path such as "/books", so the authority has to be assigned first.
		AppConstants.dbAuthority = "com.belvoro.lanxi.dao";
		AppConfig.customization = true;
		AppConfig.loadNextPageAction = "com.belvoro.lanxi.loadNextPageAction";
		AppConfig.notifyDataAction = "com.belvoro.lanxi.notifyDataAction";

		ScholarshipConfig.enabled = true;

		AppConstants.readerClass = "com.belvoro.lanxi.reader.ReaderEx";
		AppConstants.packageName = "com.belvoro.lanxi";
		// The component class names are built by prefixing packageName, so it must already be set.
		// For example, this one becomes "com.belvoro.lanxi.PathRequestActivity".
		AppConstants.pathRequestActivityClass = AppConstants.packageName
				+ ".PathRequestActivity";
		AppConstants.bookShelfActivityClass = AppConstants.packageName
				+ ".BookShelf";
		AppConstants.httpAsyncServiceClass = AppConstants.packageName
				+ ".HttpAsyncService";
		AppConstants.bookDownloadManagerClass = AppConstants.packageName
				+ ".SsreaderBookDownloadManager";
		AppConstants.bookUploadManagerClass = AppConstants.packageName
				+ ".SsreaderBookUploadManager";
		// Copies the string built just above, so the default activity is
		// "com.belvoro.lanxi.BookShelf". Moving this line above that assignment would copy the
		// field's previous value instead.
		AppConstants.defaultActivityClass = AppConstants.bookShelfActivityClass;

		AppConstants.rssDownloadServiceClass = "com.gartetor.logic.RssDownloadService";

		AppConstants.booksUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
				+ AppConstants.dbAuthority + "/books");
		AppConstants.bookUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
				+ AppConstants.dbAuthority + "/book/");
		AppConstants.bookPathUri = Uri.parse(ContentResolver.SCHEME_CONTENT
				+ "://" + AppConstants.dbAuthority + "/bookpath");
		AppConstants.bookMd5Uri = Uri.parse(ContentResolver.SCHEME_CONTENT
				+ "://" + AppConstants.dbAuthority + "/book/md5/");

		AppConstants.shelfSimpleBooksUri = Uri
				.parse(ContentResolver.SCHEME_CONTENT + "://"
						+ AppConstants.dbAuthority + "/shelf/simple/books");
		AppConstants.shelfSimpleBookUri = Uri
				.parse(ContentResolver.SCHEME_CONTENT + "://"
						+ AppConstants.dbAuthority + "/shelf/simple/book/");
		AppConstants.shelfBooksUri = Uri.parse(ContentResolver.SCHEME_CONTENT
				+ "://" + AppConstants.dbAuthority + "/shelf/books");
		AppConstants.shelfBookUri = Uri.parse(ContentResolver.SCHEME_CONTENT
				+ "://" + AppConstants.dbAuthority + "/shelf/book/");

		// Keeps a trailing "/", unlike videoDir, whose path ends at "/video" with no separator.
		AppConstants.usersDirPath = AppConstants.appDir.getAbsolutePath()
				+ "/Users/";
		AppConstants.enableDebugLog = false;
		AppConstants.enableCloudSync = true;

		ShareConfig.wechatAppId = "YOUR_WECHAT_APP_ID";
		VideoConfig.videoDir = AppConstants.appDir.getAbsolutePath()
				+ "/video";

		PushConfig.mainActivityName = "com.gartetor.ui.MainActivity";

		// 学校相关
		// 登录界面
		AppConfig.loginAction = "com.belvoro.lanxi.LanXiLoginActivity";

		ReaderEnv.statisticsClass = StatisticReporter.class;
		// Both action strings are package-prefixed, e.g. "com.belvoro.lanxi.startactivity".
		ActivityActions.startAction = AppConstants.packageName
				+ ".startactivity";
		ActivityActions.stopAction = AppConstants.packageName
				+ ".stopactivity";
		ScholarshipConfig.forceRefresh = true;
		ScholarshipConfig.sharedTitle = AppConstants.packageName
				+ ".WebAppViewer";
	}

	/**
	 * Empty on purpose and without a super call, so the superclass's version of initPaths does not
	 * run.
	 */
	@Override
	protected void initPaths() {
		// 路径、类名和URI已在静态块中设定
	}

}
