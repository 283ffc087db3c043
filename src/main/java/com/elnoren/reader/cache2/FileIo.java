/*
 * Static helpers that read a whole cache file into a byte array and write a byte array to a file,
 * swallowing I/O errors.
 */
package com.elnoren.reader.cache2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页缓存文件的读写.
 */
public class FileIo {

	public static byte[] readBytes(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from file.length(), so a file over Integer.MAX_VALUE bytes
				// cannot fit.
				byte[] data = new byte[(int) file.length()];
				int off = 0;
				int n;
				// Loops because read may return fewer bytes than asked; it stops early at end of
				// stream, leaving the rest of the array zero if the file shrank.
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
					off += n;
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Null tells the caller the file was missing or unreadable.
			return null;
		}
	}

	public static void writeBytes(File file, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Write failures are only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}
}
