/*
 * Static wrappers around android.util.Log, with several aliases at the same level. Messages pass
 * through String.valueOf, so a null message is logged as "null", because Log rejects a null
 * message. One overload appends text to a file.
 */
package com.gartetor.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Logger {

	private static final String DEFAULT_TAG = "gartetor";

	public static void log(String msg) {
		Log.d(DEFAULT_TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * When called with exactly two String arguments, Java picks log(tag, msg) over this varargs
	 * form, so log("n=%d", "x") logs under the tag "n=%d" without formatting.
	 */
	public static void log(String format, Object... args) {
		Log.d(DEFAULT_TAG, String.format(format, args));
	}

	/** 追加写入文件，目录不存在时创建. */
	public static void log(File file, String text) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileWriter writer = null;
		try {
			// Opens in append mode and adds no line break, so callers supply their own separators;
			// write errors go to Log.e.
			writer = new FileWriter(file, true);
			writer.write(text);
		} catch (IOException e) {
			Log.e(DEFAULT_TAG, "write log failed: " + file, e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(DEFAULT_TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(DEFAULT_TAG, String.valueOf(msg));
	}
}
