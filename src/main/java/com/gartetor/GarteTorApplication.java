/*
 * Sets up the app's process-wide configuration and starts its services. The static block fills
 * shared configuration classes with identifiers, class names, storage paths under external storage
 * and content URIs built from one provider authority, so they are set once the class loads and
 * before onCreate runs. onCreate sets the HTTP user agent, display density and core environment
 * before the base class starts. It then wires bookshelf and statistics providers, unpacks bundled
 * web scripts if any is missing, starts a background first-launch task and installs the crash
 * handler. getFirstLaunchTime stores a server time in shared preferences, and exit reports
 * statistics and clears web view caches.
 */
package com.gartetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.bookshelf.imports.FileCleaner;
import com.elnoren.core.app.ActivityActions;
import com.elnoren.core.app.CoreEnvironment;
import com.elnoren.util.AppConstants;
import com.elnoren.util.ReaderEnv;
import com.elnoren.video.common.VideoConfig;
import com.gartetor.cache2.CacheManager;
import com.gartetor.push.PushConfig;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.statistics.StatisticsManager;
import com.gartetor.util.AppConfig;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GarteTorApplication extends BaseApplication {

	private static final String logTag = GarteTorApplication.class
			.getSimpleName();
	public static final String ACTION_SHARE_DETAIL = "com.belvoro.lanxi.action.SHARE_DETAIL";

	static {
		AppConfig.userAgent = "6.2";
		AppConfig.sessionToken = "androidphone";

		com.gartetor.AppConfig.enableAppUpdate = true;
		com.gartetor.AppConfig.defaultShelfTab = false;

		AppConstants.enableCloudSync = true;

		WeiboConfig.appDownloadUrl = "http://mc.api.example/apis/other/apk.jspx?apkid=com.belvoro";
		AppConstants.appDirName = "elnoren/iLibrary";
		// appDir is built from appDirName, so the name must be assigned first; later paths such as
		// usersDirPath and the video directory derive from appDir.
		AppConstants.appDir = new File(Environment
				.getExternalStorageDirectory(), AppConstants.appDirName);
		AppConstants.USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.6";
		AppConstants.reportingUserAgent = "android2.2_SSREADER/4.0.0.0001";
		AppConstants.dbAuthority = "com.gartetor.dao";
		com.gartetor.AppConfig.customization = true;
		com.gartetor.AppConfig.loadNextPageAction = "com.belvoro.loadNextPageAction";
		com.gartetor.AppConfig.notifyDataAction = "com.belvoro.notifyDataAction";
		ScholarshipConfig.enabled = true;
		AppConstants.readerClass = "com.gartetor.reader.ReaderEx";
		AppConstants.packageName = "com.belvoro";
		AppConstants.pathRequestActivityClass = "com.elnoren.pathserver.PathRequestActivity";
		AppConstants.bookShelfActivityClass = "com.elnoren.bookshelf.BookShelf";
		AppConstants.httpAsyncServiceClass = "com.gartetor.HttpAsyncService";
		AppConstants.bookDownloadManagerClass = "com.gartetor.SsreaderBookDownloadManager";
		AppConstants.bookUploadManagerClass = "com.gartetor.SsreaderBookUploadManager";

		// Reuses the bookshelf class name, so it depends on that field being assigned above.
		AppConstants.defaultActivityClass = AppConstants.bookShelfActivityClass;
		AppConstants.rssDownloadServiceClass = "com.gartetor.logic.RssDownloadService";
		AppConstants.booksUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/books");
		AppConstants.bookUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/book/");
		AppConstants.bookPathUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/bookpath");
		AppConstants.bookMd5Uri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/book/md5/");
		AppConstants.shelfSimpleBooksUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/shelf/simple/books");
		AppConstants.shelfSimpleBookUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/shelf/simple/book/");
		AppConstants.shelfBooksUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/shelf/books");
		AppConstants.shelfBookUri = Uri.parse("content://"
				+ AppConstants.dbAuthority + "/shelf/book/");
		AppConstants.usersDirPath = AppConstants.appDir.getAbsolutePath()
				+ "/Users/";

		AppConstants.offlineEnabled = false;

		AppConstants.webAppEnabled = true;
		VideoConfig.videoDir = AppConstants.appDir.getAbsolutePath() + "/video";

		PushConfig.mainActivityName = "com.gartetor.ui.MainActivity";

		ReaderEnv.statisticsClass = StatisticReporter.class;

		ActivityActions.startAction = "com.belvoro.startactivity";
		ActivityActions.stopAction = "com.belvoro.stopactivity";
		
		ScholarshipConfig.forceRefresh = true;
		// Derived from packageName, so with the value set above this becomes
		// "com.belvoro.WebAppViewer".
		ScholarshipConfig.sharedTitle = AppConstants.packageName + ".WebAppViewer";
	}

	@Override
	public void onCreate() {
		// These three steps run before the base class's onCreate, so the user agent and density
		// are in place when it runs.
		setAppVersion(this);
		DisplayUtil.getDensity(getApplicationContext());
		CoreEnvironment.init();

		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		Logger.log(logTag, "GarteTorRoboApplication onCreate");

		initBookShelf();
		initStatistics();
		initWebCache();

		// The first-launch work runs on its own thread so onCreate returns without waiting on it.
		Thread firstLaunchThread = new Thread(new FirstLaunchTask(this));
		firstLaunchThread.start();

		CrashHandler.getInstance().init(this);

		CacheManager.getInstance().setRootDirectory(AppConstants.appDir);
	}
	
	/**
	 * Registers the account provider on the shared bookshelf singleton; being protected, a
	 * subclass can override it.
	 */
	protected void initBookShelf() {
		BookShelfManager shelf = BookShelfManager.getInstance();
		shelf.setAccountInfoProvider(new AccountInfoProvider());
	}
	
	private void initStatistics() {
		StatisticsManager manager = StatisticsManager.getInstance(getApplicationContext());
		StatisticsInfoProvider infoProvider = new StatisticsInfoProvider();
		manager.setInfoProvider(infoProvider);
	}

	/**
	 * Builds the user agent from the environment, version name and version code; for example
	 * environment 1, name "6.2" and code 62 give "Mobilelibrary_1_6.2_android_phone_62". If the
	 * package lookup fails, HttpUtils.userAgent keeps its previous value.
	 */
	public static void setAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			HttpUtils.userAgent = String.format("Mobilelibrary_%d_%s_android_phone_%d",
							AppConfig.environment, info.versionName, info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onInit() {
	}

	@Override
	public void exit() {
		// Statistics are reported and caches cleared before the base class exit runs.
		StatisticReporter.exitApplication(getApplicationContext());
		clearWebViewCache();
		super.exit();
	}

	/**
	 * Returns true when both scripts already exist. Otherwise it deletes whichever one remains so
	 * no half set is kept, extracts the bundled zip into the directory and returns false.
	 */
	private boolean initWebCache() {
		File dir = new File(AppConstants.appDir, "webCache");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File bridgeJs = new File(dir, "CXJSBridge.js");
		File jqueryJs = new File(dir, "jquery.js");

		if (!jqueryJs.exists() || !bridgeJs.exists()) {
			jqueryJs.delete();
			bridgeJs.delete();
			InputStream webCacheStream = getResources().openRawResource(
					com.belvoro.R.raw.webcache);

			unzipWebCache(webCacheStream, dir.getAbsolutePath());
			return false;
		}

		return true;
	}

	/**
	 * Reads entries in order from one stream; an I/O error stops extraction and is only printed,
	 * leaving files written so far in place.
	 */
	private void unzipWebCache(InputStream webCacheStream, String outputDir) {
		try {
			ZipInputStream zip = new ZipInputStream(webCacheStream);

			File outputDirFile = new File(outputDir);
			if (!outputDirFile.exists()) {
				outputDirFile.mkdir();
			}

			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip
					.getNextEntry()) {
				if (entry.isDirectory()) {
					String name = entry.getName();
					// Directory entry names end with a separator, so the last character is
					// dropped; "js/" becomes "js".
					name = name.substring(0, name.length() - 1);
					File file = new File(outputDir + File.separator + name);
					file.mkdir();
				} else {
					File file = new File(outputDir + File.separator
							+ entry.getName());
					file.createNewFile();
					FileOutputStream fileOutputStream = new FileOutputStream(
							file);
					byte[] buffer = new byte[1024];
					int len;
					// zip.read returns -1 at the end of the current entry, not the whole archive,
					// so each file receives only its own bytes, copied in 1024-byte chunks.
					while ((len = zip.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, len);
					}
					fileOutputStream.close();
				}
			}

			zip.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so concurrent callers cannot both fetch and store the value. A stored positive
	 * time is returned directly. A missing or empty response, a result other than 1, a missing msg
	 * or a time of zero or less all return 0 without storing anything, so the next call fetches
	 * again. A body that is not JSON throws JSONException.
	 */
	public synchronized long getFirstLaunchTime() throws JSONException {
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("gartetor", MODE_PRIVATE);
		long firstLaunch = sp.getLong("first_launch_time", 0);
		if (firstLaunch > 0) {
			return firstLaunch;
		}

		String data = HttpUtils.fetch("http://mc.api.example/apis/common/common.jspx");
		if (data == null || data.trim().equals("")) {
			return 0;
		}

		JSONObject json = new JSONObject(data);
		int result = json.optInt("result", 0);
		if (result != 1) {
			return 0;
		}

		JSONObject msgJson = json.optJSONObject("msg");
		if (msgJson == null) {
			return 0;
		}

		long time = msgJson.optLong("time", 0);
		if (time <= 0) {
			return 0;
		}

		// Only a valid time such as {"result":1,"msg":{"time":5}} reaches this line, so 5 is
		// stored and returned on every later call.
		sp.edit().putLong("first_launch_time", time).commit();
		return time;
	}
	
	/**
	 * Empties the app cache directory and the Cache folder inside the private webview directory,
	 * then deletes the two WebView databases.
	 */
	public void clearWebViewCache(){
		FileCleaner cacheClean = new FileCleaner();
		cacheClean.clean(getCacheDir());
		File dir = this.getDir("webview", Context.MODE_PRIVATE);
		cacheClean.clean(new File(dir,"Cache"));
		deleteDatabase("WebView.db");
		deleteDatabase("WebViewCache.db");
	}
}
