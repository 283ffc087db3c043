/*
 * Sets up the application when its process starts. It fills the shared AppConstants paths and
 * class names, creates the app directory on external storage with a .nomedia marker, derives and
 * stores device identifiers, and starts a ResourceCopyThread when the bundled resources on disk
 * are missing or older than the packaged version. The order in onCreate matters: initPaths must
 * run first because every later step reads AppConstants.appDir. The package-level helpers unzip a
 * raw archive and read or write a one-number version file. exitApp stops the listed services and
 * starts cache cleanup.
 */
package com.gartetor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;

import com.elnoren.core.CoreApplication;
import com.elnoren.document.Global;
import com.elnoren.util.AppConstants;
import com.gartetor.logic.CacheCleanupTask;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class BaseApplication extends CoreApplication {
	
	private static final String LOG_TAG = BaseApplication.class.getSimpleName();
	
	/**
	 * A random nonzero int kept in the "ssreader" preferences, so it stays the same across
	 * launches until app data is cleared.
	 */
	public static int hddInfo;
	/**
	 * Decimal text of a hash of the combined device identifiers, built fresh on each start.
	 */
	public static String uniqueId;
	/**
	 * Set in onCreate and cleared in exitApp.
	 */
	private static Context instance;
	public final static String USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.2(" + Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE + ")";
	private static final String CHARSET = "UTF-8";
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CookieSyncManager.createInstance(getApplicationContext());
		// Must come before the steps below, which all read AppConstants.appDir.
		initPaths();
		ensureNoMediaFile();
		initDeviceInfo();
		startResourceCopy();
        loadVersionInfo();
    }
	
	/**
	 * Any IOException is only printed, so startup continues even when the marker cannot be
	 * created.
	 */
	private void ensureNoMediaFile() {
		if (!AppConstants.appDir.exists()) {
			AppConstants.appDir.mkdirs();
		}
		File noMediaFile = new File(AppConstants.appDir, ".nomedia");
		if (!noMediaFile.exists()) {
			try {
				noMediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The device file is rewritten only when the saved id is missing, differs, or the file is
	 * gone. The preference is then stored on every start where storage is mounted.
	 */
	private void initDeviceInfo() {
		hddInfo = loadHddInfo();
		uniqueId = buildDeviceId();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (!StringUtils.isEmpty(uniqueId)) {
				SharedPreferences settings = getSharedPreferences("deviceUniqueId", Context.MODE_PRIVATE);
				String savedDeviceId = settings.getString("UNIQUE_ID", null);
				// 确认可以将deviceId写入sdcard
				File deviceDir = new File(AppConstants.appDir + File.separator + "device");
				if (!deviceDir.exists()) {
					deviceDir.mkdirs();
				}
				File deviceFile = new File(AppConstants.appDir + File.separator + "device", "device.txt");
				// Example: saved "123", current "123", file present gives no write; if the file
				// was deleted, it is created and written again.
				if (StringUtils.isEmpty(savedDeviceId) || !savedDeviceId.equals(uniqueId) || !deviceFile.exists()) {
					if (!deviceFile.exists()) {
						try {
							deviceFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						FileWriter writer = new FileWriter(deviceFile);
						writer.write("");
						writer.write(uniqueId);
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				settings.edit().putString("UNIQUE_ID", uniqueId).commit();
			}

			Logger.log(LOG_TAG, "HDDINFO:" + hddInfo + ", uniqueId.hashCode() :" + uniqueId);
		}
	}

	// 组合生成设备唯一ID
	private String buildDeviceId() {
		TelephonyManager manager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceIdStr = "";
		// String concatenation turns a null identifier into the text "null". Example: null device
		// id, null SIM serial and Android id "abc" give "null_null_abc" before hashing.
		deviceIdStr += "" + manager.getDeviceId();
		deviceIdStr += "_" + manager.getSimSerialNumber();
		String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		deviceIdStr += "_" + androidId;
		// String.hashCode may be negative, so the returned id can begin with '-'.
		int hashCode = deviceIdStr.hashCode();
		return "" + hashCode;
	}

	private int loadHddInfo() {
		SharedPreferences settings = getSharedPreferences("ssreader", Context.MODE_PRIVATE);
		int i = settings.getInt("HDDINFO", 0);
		// Zero marks "not yet generated", which is why the loop below never accepts 0 as a value.
		if (i == 0) {
			// Seeding with nanoTime gives different values on different first launches.
			Random random = new Random(System.nanoTime());
			do {
				i = random.nextInt();
			} while (i == 0);
			settings.edit().putInt("HDDINFO", i).commit();
		}
		return i;
	}
	
	/**
	 * Protected so a subclass can point the shared constants at other paths and classes.
	 */
	protected void initPaths() {

		AppConstants.appDir = new File(Environment.getExternalStorageDirectory(), "elnoren/iLibrary");
		AppConstants.USER_AGENT = "SSREADER/3.9.4.2010_ANDROID_2.6";
		AppConstants.reportingUserAgent = "android2.2_SSREADER/4.0.0.0001";
		AppConstants.readerClass = "com.gartetor.reader.ReaderEx";
		AppConstants.packageName = "com.belvoro";
		AppConstants.pathRequestActivityClass = "com.elnoren.pathserver.PathRequestActivity";
		AppConstants.bookShelfActivityClass = "com.elnoren.bookshelf.BookShelf";
		AppConstants.httpAsyncServiceClass = "com.gartetor.HttpAsyncService";
		AppConstants.bookDownloadManagerClass = "com.gartetor.SsreaderBookDownloadManager";
		AppConstants.localResourceActivityClass = "com.gartetor.ui.LocalResourceHostActivity";
		AppConstants.booksUri = Uri.parse("content://com.gartetor.dao/books");
		AppConstants.bookUri = Uri.parse("content://com.gartetor.dao/book/");
		AppConstants.shelfSimpleBooksUri = Uri.parse("content://com.gartetor.dao/shelf/simple/books");
		AppConstants.shelfSimpleBookUri = Uri.parse("content://com.gartetor.dao/shelf/simple/book/");
		AppConstants.shelfBooksUri = Uri.parse("content://com.gartetor.dao/shelf/books");
		AppConstants.shelfBookUri = Uri.parse("content://com.gartetor.dao/shelf/book/");
	}
	
	private void startResourceCopy() {
	    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        File rootDir = new File(AppConstants.appDir, "resources");
            File skinResDir = new File(AppConstants.appDir, "skin_res");
            // Integer.valueOf throws NumberFormatException if the string resource is not a plain
            // integer.
            int currentVersion = Integer.valueOf(getResources().getString(R.string.resources_version));
            int targetVersion = 0;
            if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
                // readVersion creates an empty version file when there is none, and that case
                // reads as 0.
                targetVersion = readVersion(rootDir.getAbsolutePath());
            }
            // The copy is skipped only when both directories exist and the stored version is at
            // least the bundled one. Example: bundled 3 and stored 2 starts the thread; stored 3
            // does not.
            if (!(rootDir != null && rootDir.exists() && rootDir.isDirectory() && skinResDir != null && skinResDir.exists() && skinResDir.isDirectory() && targetVersion >= currentVersion)) {
                ResourceCopyThread resourceCopyThread = new ResourceCopyThread(this, rootDir, currentVersion);
                resourceCopyThread.start();
            }            
	    }
	}
	
	final void unpackSkinRes() {
		// The raw archive is extracted straight into the app directory root, not into a subfolder.
		InputStream inputStream = getResources().openRawResource(R.raw.skin_res);
		if (null != inputStream) {
			unzipResources(inputStream, AppConstants.appDir.getAbsolutePath());
		}
	}
	
	/**
	 * Overwrites the file and returns 0 on success or -1 on any exception.
	 */
	public int writeStringToFile(String path, String str) {
        int ret = -1;
        try {
            FileOutputStream fos = new FileOutputStream(path);
            byte[] b = str.getBytes();
            fos.write(b);
            fos.close();
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }
	
	/**
	 * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8.
	 * Any exception leaves the result as "".
	 */
	public String readFileToString(String path) {
		String str = "";
        try {
            FileInputStream fin = new FileInputStream(path);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);     
            str = EncodingUtils.getString(buffer, CHARSET);
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
	
	/**
	 * The version is stored as decimal text in a file named "version" inside localDir. The file is
	 * created first when it is absent.
	 */
	int writeVersion(String localDir, int version) {
        int ret = 0;
        String localPath = localDir + "/" + "version";
        File file = new File(localDir, "version");
        if (file == null || !file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file != null && file.exists() && file.isFile()) {
            ret = writeStringToFile(localPath, String.valueOf(version));
        }

        return ret;
    }
	
	/**
	 * The file must hold a bare decimal number. An empty file gives 0, while other non-numeric
	 * text makes Integer.valueOf throw NumberFormatException.
	 */
	private int readVersion(String localDir) {
        int version = 0;
        String localPath = localDir + "/" + "version";
        File file = new File(localDir, "version");
        if (file == null || !file.exists() || !file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file != null && file.exists() && file.isFile()) {
            String versionStr = readFileToString(localPath);
            if (!versionStr.equals("")) {
                version = Integer.valueOf(versionStr);
            }
        }
        return version;
    }
	
	/**
	 * Entries are placed relative to rootDir. mkdir creates only one level, so each directory
	 * entry must come before the entries inside it. An IOException stops extraction partway, and
	 * it is only printed.
	 */
	void unzipResources(InputStream is, String rootDir) {
        try {
            ZipEntry ze;
            ZipInputStream zipInputStream = new ZipInputStream(is);
            File rootDirFile = new File(rootDir);
            if (!rootDirFile.exists()) {
                rootDirFile.mkdir();
            }
            while ((ze = zipInputStream.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    String dirName = ze.getName();
                    // Drops the trailing slash of a directory entry, so "images/" becomes
                    // "images".
                    dirName = dirName.substring(0, dirName.length() - 1);
                    File dirFile = new File(rootDir + File.separator + dirName);
                    dirFile.mkdir();
                } else {
                    File file = new File(rootDir + File.separator + ze.getName());
                    file.createNewFile();

                    FileOutputStream fos = new FileOutputStream(file);
                    // The current entry is copied in 1024-byte chunks until read returns -1 at the
                    // end of that entry.
                    byte[] buffer = new byte[1024];
                    int i = 0;
                    while ((i = zipInputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, i);
                    }
                    fos.close();
                }
            }
            zipInputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void loadVersionInfo() {
        try {
            // 当前版本
            Global.localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Global.localVerName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            //服务器版本
            Global.serverVersion = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	@Override
	public void exitApp() {
		super.exitApp();
		// Each service class is looked up by name at runtime. A name that cannot be resolved is
		// printed and skipped, and the rest are still stopped.
		for (String serviceClassName : serviceClassNames) {
			try {
				stopService(new Intent(this, Class.forName(serviceClassName)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// Cache cleanup starts only after the stop requests for all services have been sent.
		CacheCleanupTask task = new CacheCleanupTask();
		task.execute();
		instance = null;
	}
}
