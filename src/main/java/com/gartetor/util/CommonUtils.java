/*
 * Static helpers that save bitmaps, read streams, delete file trees, resolve content Uris to
 * paths, find this app's running task and start background threads. I/O failures in saveBitmap and
 * readStream are logged and swallowed.
 */
package com.gartetor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CommonUtils {

	private static final String TAG = CommonUtils.class.getSimpleName();

	/** 保存为文件，扩展名为png时存PNG，否则存JPEG. */
	public static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// Parent directories are created first, so the stream can open a file in a new folder.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// The extension test ignores case: "a/B.PNG" gives PNG, while "a/b.jpg" or a name with no
		// extension gives JPEG.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless and ignores the quality of 90; the value matters only for JPEG.
			bitmap.compress(format, 90, out);
			out.flush();
		} catch (IOException e) {
			Logger.warn(TAG, "save bitmap " + path + " failed: " + e);
		} finally {
			// The stream is closed on every path, and a close error is ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 以UTF-8读出全部内容并关闭流. */
	public static String readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int len;
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.warn(TAG, "read stream failed: " + e);
			// Returns null on a read error; the finally block still closes the input.
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static void deleteRecursively(String path) {
		deleteRecursively(new File(path));
	}

	private static void deleteRecursively(File file) {
		// listFiles gives null for a plain file or a missing path, so the recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		// Children go first because File.delete removes a directory only when it is empty.
		file.delete();
	}

	/** content:// 或 file:// 的Uri对应的文件路径. */
	public static String getPathFromUri(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		// file Uris carry the path directly; other schemes are queried for the media DATA column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				// Throws IllegalArgumentException if the provider has no DATA column; returns null
				// when the cursor has no rows.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** 本应用（包名packageName）的任务，没有时返回null. */
	public static ActivityManager.RunningTaskInfo getRunningTaskInfo(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks and returns the first whose base activity belongs to
		// packageName.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
					return task;
				}
			}
		}
		return null;
	}

	public static ComponentName getTopActivity(Context context, String packageName) {
		ActivityManager.RunningTaskInfo task = getRunningTaskInfo(context, packageName);
		// Null when no task matched.
		return task == null ? null : task.topActivity;
	}

	public static void runInBackground(Runnable runnable) {
		// Starts a new, unpooled thread on every call.
		new Thread(runnable).start();
	}
}
