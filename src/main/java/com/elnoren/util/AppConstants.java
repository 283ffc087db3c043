/*
 * Global mutable settings held as public static fields: directories, content URIs for books and
 * shelves, class names, actions and feature flags. Only a few fields carry initial values. Every
 * other reference stays null and every other boolean stays false until assigned, so code that
 * reads them must run after setup.
 */
package com.elnoren.util;

import android.net.Uri;

import java.io.File;

/**
 * 应用的路径、类名、URI等配置，由Application的静态块设定.
 */
public class AppConstants {

	public static String packageName;
	public static String appDirName;
	public static File appDir;
	public static String usersDirPath;

	public static String BOOK_FOLDER_NAME = "books";
	public static File BOOK_ROOT_DIR;
	public static File cacheDir;
	public static String DOWNLOAD_DIR;
	public static String OPDS_DIR;
	public static String OPDS_TEMP_DIR;

	/**
	 * Non-final default, so an assignment during setup replaces it.
	 */
	public static String APP_NAME = "SSReader";
	public static String USER_AGENT;
	public static String reportingUserAgent;

	public static String dbAuthority;
	public static Uri booksUri;
	public static Uri bookUri;
	public static Uri bookPathUri;
	public static Uri bookMd5Uri;
	public static Uri shelfSimpleBooksUri;
	public static Uri shelfSimpleBookUri;
	public static Uri shelfBooksUri;
	public static Uri shelfBookUri;

	/**
	 * Class names are kept as plain strings rather than Class references.
	 */
	public static String readerClass;
	public static String pathRequestActivityClass;
	public static String bookShelfActivityClass;
	public static String httpAsyncServiceClass;
	public static String bookDownloadManagerClass;
	public static String bookUploadManagerClass;
	public static String defaultActivityClass;
	public static String rssDownloadServiceClass;
	public static String localResourceActivityClass;

	public static String openBookAction;
	public static String bookshelfAction;
	public static String ACTIVITY_ACTION;
	/**
	 * Non-final default action string, which setup may overwrite like the others.
	 */
	public static String SERVICE_ACTION = "com.elnoren.download.service.DownloadService";

	public static boolean enableReadingTips;
	public static boolean enableDebugLog;
	public static boolean enableCloudSync;
	public static boolean offlineEnabled;
	public static boolean webAppEnabled;
	/**
	 * Defaults to true, unlike the other flags here, which start false.
	 */
	public static boolean ENABLE_SIGNUP_LINKS = true;

	public static String loginUsername;
	public static String loginPassword;
	public static int loginSchoolId;
	public static boolean serBHSDomain;
}
