/*
 * Holds static, process-wide user state and resolves file paths under the application base
 * directory. Each object's cache file lives at base/objName/objName_c. saveCacheFile writes a
 * string there, and getUid, getUsername, getLibInfo and getBindingInfo read it back as JSON and
 * pass selected fields to Security (and CertParser for the uid). The user directory and user name
 * come from customDir in custom mode, or otherwise from the "username" field of base/user_c,
 * falling back to "public" and "unRegister". The getters create the directories they return when
 * those are missing.
 */
package com.elnoren.reader.cache2;

import com.elnoren.util.AppConstants;
import com.elnoren.util.Security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStore {
	private static final String logTag = UserStore.class.getSimpleName();
	/**
	 * Set by setUserName, and overwritten whenever getUserName resolves a name.
	 */
	private static String userName;
	/**
	 * Holds the last result of getUserDir. In custom mode with an empty customDir it keeps its
	 * previous value, which is null if it was never set.
	 */
	private static String userDir;
	private static boolean useCustomDir;
	private static String customDir;
	private static boolean loggedIn;

	public static void setLoggedIn(boolean b) {
		loggedIn = b;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static String getUserAgent() {
		return AppConstants.USER_AGENT;
	}
	
	/**
	 * Returns -1 if either argument is null and 0 once the write has been attempted. The error
	 * code from writeToFile is not passed on. getSubDir creates the object's directory before the
	 * file is written.
	 */
	public static int saveCacheFile(String objName, String objUrl) {
		if (objName == null || objUrl == null) {
			return -1;
		}
		String savePath = getSubDir(objName);
		File saveFile = new File(savePath + "/" + objName + "_c");
		if (saveFile.exists()) {
			saveFile.delete();
		}
		writeToFile(saveFile, objUrl);
		return 0;
	}
	
	public static void setUseCustomDir(boolean b) {
		useCustomDir = b;
	}
	
	/**
	 * 使用自定义的目录的时候，用户目录和用户名直接由目录名得到，
	 * 不再读取user_c文件
	 */
	public static void setCustomDir(String name) {
		customDir = name;
	}
	
	/**
	 * Returns null when base/user_c is absent or cannot be read.
	 */
	public static String loadUserCache() {
		String retstr = null;
		String tmpPath = getBaseDir();

		File cacheFile = new File(tmpPath + "/" + "user_c");

		if (cacheFile.exists()) {
			try {
				retstr = readFile(cacheFile.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return retstr;
	}

	public static String getPublicDir() {
		File publicDir = new File(getBaseDir() + "/" + "public");
		if (!publicDir.exists()) {
			publicDir.mkdirs();
		}
		return publicDir.getAbsolutePath();
	}

	/**
	 * Outside custom mode, base/public is always created and used unless user_c holds a non-empty
	 * username. For example, {"username":"abc"} resolves to base/abc. Because getJsonValue returns
	 * "" for a missing key, an absent username also falls back to public.
	 */
	public static String getUserDir() {
		String sdroot = getBaseDir();
		if (useCustomDir) {
			if (customDir != null && customDir.length() > 0) {
				File target = new File(sdroot + "/" + customDir);
				if (!target.exists()) {
					target.mkdirs();
				}
				userDir = target.getAbsolutePath();
			}
		} else {
			String retstr = loadUserCache();
			
			File publicDir = new File(sdroot + "/" + "public");
			if (!publicDir.exists()) {
				publicDir.mkdirs();
			}
			userDir = publicDir.getAbsolutePath();
			
			if (retstr != null && retstr.length() > 0) {
				String username = getJsonValue(retstr, "username");
				if (username != null && username.length() > 0) {
					File userDirFile = new File(sdroot + "/" + username);
					if (!userDirFile.exists()) {
						userDirFile.mkdirs();
					}
					userDir = userDirFile.getAbsolutePath();
				}
			}
		}
		
		return userDir;
	}

	/**
	 * Unlike getUserDir, outside custom mode this resets the cached name to "unRegister" before
	 * consulting user_c.
	 */
	public static String getUserName() {
		if (useCustomDir) {
			if (customDir != null && customDir.length() > 0) {
				userName = customDir;
			}
		} else {
			userName = "unRegister";
			
			String retstr = loadUserCache();
			if (retstr != null && retstr.length() > 0) {
				String username = getJsonValue(retstr, "username");
				if (username != null && username.length() > 0) {
					userName = username;
				}
			}
		}
		return userName;
	}
	
	/**
	 * Returns null if the cache file is missing or unreadable. A non-numeric selector throws an
	 * uncaught NumberFormatException from Integer.parseInt. The decoded binding string is parsed
	 * by CertParser, and only its "uid" value is returned.
	 */
	public static String getUid(String objName, String selector) {
		// getSubDir creates the object directory even when no cache file exists yet.
		String tmpPath = getSubDir(objName);
		File cacheFile = new File(tmpPath + "/" + objName + "_c");
		if (cacheFile.exists()) {
			String regcode = null;
			String retstr = null;
			try {
				retstr = readFile(cacheFile.getAbsolutePath());
				if (retstr == null) {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			regcode = getJsonValue(retstr, "regcode");
			com.elnoren.util.Security sj = new com.elnoren.util.Security();
			String regVal = sj.BindingInfo(regcode, Integer.parseInt(selector));
			com.elnoren.util.CertParser cp = new com.elnoren.util.CertParser();
			cp.parse(regVal);
			return cp.getValue("uid");
		}
		return null;
	}
	
	public static String getUsername(String objName, String selector) {
		String tmpPath = getSubDir(objName);
		File cacheFile = new File(tmpPath + "/" + objName + "_c");
		if (cacheFile.exists()) {
			String retstr = null;
			try {
				retstr = readFile(cacheFile.getAbsolutePath());
				if (retstr == null) {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return getJsonValue(retstr, "username");
		}
		return null;
	}
	
	/**
	 * libinfo and username are both taken from the object's cache JSON, and the selector is passed
	 * to UlibInfo unchanged.
	 */
	public static String getLibInfo(String objName, String selector) {
		String tmpPath = getSubDir(objName);
		File cacheFile = new File(tmpPath + "/" + objName + "_c");
		if (cacheFile.exists()) {			
			String libInfo = null;
			String retstr = null;
			String username = null;
			try {
				retstr = readFile(cacheFile.getAbsolutePath());
				if (retstr == null) {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			libInfo = getJsonValue(retstr, "libinfo");
			username = getJsonValue(retstr, "username");
			
			Security sj = new Security();
			return sj.UlibInfo(libInfo, username, selector);
		}
		return null;
	}
	
	/**
	 * Same read path as getUid, but this returns the BindingInfo result without parsing it.
	 */
	public static String getBindingInfo(String objName, String selector) {
		String tmpPath = getSubDir(objName);
		File cacheFile = new File(tmpPath + "/" + objName + "_c");
		if (cacheFile.exists()) {
			String regcode = null;
			String retstr = null;
			try {
				retstr = readFile(cacheFile.getAbsolutePath());
				if (retstr == null) {
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			regcode = getJsonValue(retstr, "regcode");
			Security sj = new Security();
			return sj.BindingInfo(regcode, Integer.parseInt(selector));
		}
		return null;
	}
	
	/**
	 * Uses mkdirs for the base so missing parents are created, but only mkdir for the object
	 * directory, which therefore has to be a direct child of the base.
	 */
	private static String getSubDir(String objName) {
		String sdroot = getBaseDir();
		File sdRootFile = new File(sdroot);
		if (!sdRootFile.exists()) {
			sdRootFile.mkdirs();
		}
		File cacheDir = new File(sdroot + "/" + objName + "/");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		return cacheDir.getAbsolutePath();
	}
	
	public static String getBaseDir() {
		File tmpFolder = AppConstants.appDir;
		if (!tmpFolder.exists()) {
			tmpFolder.mkdirs();
		}
		return tmpFolder.getAbsolutePath();
	}
	
	/**
	 * Returns -1 for a null file, -2 if opening or writing fails, and 0 otherwise. The text is
	 * encoded with the platform default charset.
	 */
	private static int writeToFile(File outFile, String dataStr) {
		if (outFile == null) {
			return -1;
		}
		
		int err = 0;
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(outFile);
			fileOutputStream.write(dataStr.getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			err = -2;
		}

		return err;
	}
	
	/**
	 * Reads the whole file into memory and decodes it with the platform default charset.
	 */
	public static String readFile(String file) throws IOException {
		return new String(readStream(new FileInputStream(file)));
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
	 */
	private static byte[] readStream(FileInputStream in)throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = in.read(buffer)) != -1){
			bout.write(buffer, 0, len);
		}
		bout.close();
		in.close();
		return bout.toByteArray();
	}

	/**
	 * Returns null for malformed JSON and "" for a missing key (optString's default), so callers
	 * need to check both null and length.
	 */
	private static String getJsonValue(String jString, String mkey) {
		JSONObject jObject = null;
		String value = null;
		
		try {
			jObject = new JSONObject(jString);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		value = jObject.optString(mkey);
		return value;
	}
}
