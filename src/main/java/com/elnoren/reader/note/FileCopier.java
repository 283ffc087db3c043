/*
 * Static file helpers: copy a file into a directory under a new name, delete a file or a whole
 * directory tree, and format a byte count with a unit. Failures come back as false rather than as
 * exceptions.
 */
package com.elnoren.reader.note;

import com.gartetor.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileCopier {
	private static final String TAG = FileCopier.class.getSimpleName();

	public static boolean copyFile(File source, File targetDir, String targetName) {
		if (source == null || !source.isFile() || targetDir == null) {
			return false;
		}
		// Missing target directories are created; the copy fails if that cannot be done.
		if (!targetDir.exists() && !targetDir.mkdirs()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// An existing target file with this name is overwritten.
			out = new FileOutputStream(new File(targetDir, targetName));
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			Logger.warn(TAG, "copy " + source + " failed: " + e);
			return false;
		} finally {
			// Both streams are closed in every path, with close errors ignored.
			close(in);
			close(out);
		}
	}

	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// Children go first because File.delete removes only empty directories; a child that
		// cannot be deleted makes the final delete fail.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}

	public static String formatSize(long size) {
		String[] units = { "B", "K", "M", "G", "T" };
		double remain = size;
		int i = 0;
		// Divides by 1024 until the value is below 1024 or the unit reaches T: 1536 gives "1.5K",
		// 5 gives "5B".
		for (; i < units.length - 1 && remain >= 1024; i++) {
			remain /= 1024;
		}
		// The "0.##" pattern keeps at most two decimals and drops trailing zeros.
		return new DecimalFormat("0.##").format(remain) + units[i];
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
