/*
 * Turns a Book into the Intent that opens it, and resolves the book's files on disk.
 * createOpenIntent chooses a branch by fromType and, for local books, by bookType, using
 * getBookFile and getMimeType. Every path helper ends in getBookDir, which puts a book in a folder
 * named by its ssid under a base directory, by default AppConstants.BOOK_ROOT_DIR. Drawable
 * tinting and a partial-file MD5 are separate helpers.
 */
package com.elnoren.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.elnoren.core.util.BaseUtil;
import com.gartetor.util.StringUtils;
import com.elnoren.core.util.ToastUtil;
import com.elnoren.document.Book;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 主要实现了将书籍转化为Intent的方法.
 */
public final class BookFileIntents extends BaseUtil {

	private static final String logTag = BookFileIntents.class.getSimpleName();

	/**
	 * 获取即将打开书籍的Intent.
	 */
	public static Intent createOpenIntent(boolean openInMain, Context context, Book book) {
		return createOpenIntent(AppConstants.BOOK_ROOT_DIR, openInMain, context, book);
	}

	/**
	 * 获取即将打开书籍的Intent.
	 */
	public static Intent createOpenIntent(File bookDir, boolean openInMain, Context context, Book book) {
		// Stays null whenever the file is missing, so callers must handle a null result.
		Intent ret = null;
		if (book.fromType == 1) {
			ret = new Intent().setClassName(AppConstants.packageName, AppConstants.readerClass)
					.putExtra("bookProtocal", book.extInfo).putExtra("bookInfo", book);
		} else if (book.fromType == 2) {
			if (book.extInfo == null) {
				// The fallback writes bookPath into the passed Book, so the caller's object keeps
				// extInfo set afterwards.
				book.extInfo = book.bookPath;
			}
			File aFile = new File(book.extInfo);
			if (!aFile.exists()) {
				// The toast is shown only when openInMain is false; the error is logged in both
				// cases.
				if (!openInMain) {
					ToastUtil.show(context, "错误", "文件不存在！");
				}
				Log.e(logTag, aFile.getAbsolutePath() + " is not exist.");
			} else {
				ret = new Intent().setAction(AppConstants.openBookAction).putExtra("ssid", book.ssid).putExtra("fromType", 2).putExtra("extInfo", book.extInfo).putExtra("bookInfo", book);
			}
		} else {
			File bookFile = BookFileIntents.getBookFile(bookDir, book);
			if (!bookFile.exists()) {
				if (!openInMain) {
					ToastUtil.show(context, "错误", "文件不存在！");
				}
				Log.e(logTag, bookFile.getAbsolutePath() + " is not exist.");
			} else if (book.bookType >= 6 && book.bookType <= 11) {
				// 这些类型交给系统中能处理对应MIME类型的应用打开
				ret = new Intent(Intent.ACTION_VIEW);
				ret.addCategory(Intent.CATEGORY_DEFAULT);
				// NEW_TASK lets the intent be started from a Context that is not an Activity.
				ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String mimeType = getMimeType(book.bookType);
				ret.setDataAndType(Uri.fromFile(bookFile), mimeType);
			} else {
				// Other local types go to the app's own openBookAction with fromType 0, not
				// book.fromType.
				ret = new Intent().setAction(AppConstants.openBookAction).putExtra("fromType", 0).putExtra("ssid", book.ssid).putExtra("bookInfo", book);
			}
		}
		return ret;
	}

	public static String getMimeType(int bookType) {
		String type = null;
		if (bookType >= 0 && bookType < Book.mimeType.length) {
			type = Book.mimeType[bookType];
		} else {
			type = "*/*";
		}
		return type;
	}

	public static File getBookFile(File baseDir, Book book) {
		File bookFile = null;
		// A non-empty bookPath wins; otherwise the path is derived as baseDir/ssid/ssid plus the
		// extension.
		if (StringUtils.isEmpty(book.bookPath)) {
			bookFile = getBookFile(baseDir, book.ssid, book.getBookExt());
		} else {
			bookFile = new File(book.bookPath);
		}
		return bookFile;
	}

	/*获取baseDir下的ssid指定的bookExt的bookFile*/
	public static File getBookFile(File baseDir, String ssid, int bookExt) {
		return new File(getBookDir(baseDir, ssid), ssid + Book.getBookExt(bookExt));
	}

	/*获取baseDir下的ssid指定的bookExt的bookFile*/
	public static File getBookFile(File baseDir, String ssid, String bookExt) {
		// The extension is appended as given, so ssid "42" with ".pdf" gives baseDir/42/42.pdf.
		return new File(getBookDir(baseDir, ssid), ssid + bookExt);
	}

	public static File getBookFile(Book book) {
		return getBookFile(AppConstants.BOOK_ROOT_DIR, book);
	}

	/*
	 * 获取book的封面
	 */
	public static File getCoverFile(Book book) {
		return getCoverFile(AppConstants.BOOK_ROOT_DIR, book);
	}

	/*
	 * 获取book的封面
	 */
	public static File getCoverFile(File baseDir, Book book) {
		return new File(getBookDir(baseDir, book), "Cover.jpg");
	}

	/*
	 * 根据ssid获取book的封面
	 */
	public static File getCoverFile(String ssid) {
		return getCoverFile(AppConstants.BOOK_ROOT_DIR, ssid);
	}

	/*
	 * 获取book的封面
	 */
	public static File getCoverFile(File baseDir, String ssid) {
		return new File(getBookDir(baseDir, ssid), "Cover.jpg");
	}

	public static File getBookDir(File baseDir, Book book) {
		return getBookDir(baseDir, book.ssid);
	}

	public static File getBookDir(Book book) {
		return getBookDir(AppConstants.BOOK_ROOT_DIR, book);
	}

	public static File getBookDir(File baseDir, String ssid) {
		return new File(baseDir, ssid);
	}

	public static File getBookDir(String ssid) {
		return getBookDir(AppConstants.BOOK_ROOT_DIR, ssid);
	}

	public static Drawable darkenDrawable(Drawable d) {
		// In this 4x5 ColorMatrix the fifth column subtracts 50 from red, green and blue and
		// leaves alpha unchanged; the Drawable is changed in place and returned.
		d.setColorFilter(new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 }));
		return d;
	}

	public static Drawable resetDrawableFilter(Drawable d) {
		// The identity matrix undoes darkenDrawable by replacing the filter rather than removing
		// it.
		d.setColorFilter(new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 }));
		return d;
	}

	/*
	 * 只对文件的前1024字节计算MD5
	 */
	public static String getFileMd5(File file) {
		String value = null;
		FileInputStream in;
		try {
			in = new FileInputStream(file);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buf;
			// Only the first 1024 bytes are hashed, or the whole file if it is shorter, so files
			// with the same prefix get the same value.
			if (file.length() > 1024) {
				buf = new byte[1024];
			} else {
				buf = new byte[(int) file.length()];
			}
			in.read(buf, 0, buf.length);
			digest.update(buf, 0, buf.length);
			in.close();
			// Signum 1 keeps the digest positive; the hex text drops leading zeros, so it can be
			// shorter than 32 characters.
			BigInteger bi = new BigInteger(1, digest.digest());
			value = bi.toString(16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
