/*
 * Computes the MD5 digest of a string's bytes as lowercase hex: md5Hex returns all 32 digits and
 * md5Short the middle 16. Both return null for null or empty input, or when MD5 is unavailable.
 */
package com.gartetor.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5Short(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		String md5Str = null;
		try {
			if (s == null || s.length() == 0) {
				return (md5Str);
			}
			// getBytes uses the platform default charset, so hashes of non-ASCII text depend on
			// it.
			byte[] strTemp = s.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte yields two digits, high nibble first, and masking with 0xf discards
				// the sign-extended bits; for example, byte -1 gives 'f','f'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}

			md5Str = new String(str);
			// keep the middle 16 hex digits
			md5Str = md5Str.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5Str;
	}

	public static String md5Hex(String pa) {
		String md5Str = null;
		try {
			if (pa == null || pa.length() == 0) {
				return (md5Str);
			}

			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(pa.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < messageDigest.length; i++) {
				// Bytes are signed, so negatives are shifted into 0..255 (for example, -1 becomes
				// 255, "ff"). Values below 16 get a leading zero so every byte gives two digits
				// (for example, 10 becomes "0a").
				int intVal = messageDigest[i];
				if (intVal < 0) {
					intVal = 256 + intVal;
				}
				if (intVal < 0x10) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(intVal));
			}

			md5Str = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return (md5Str);
	}

}
