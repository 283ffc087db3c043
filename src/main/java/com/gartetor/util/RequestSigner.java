/*
 * Appends each name with its encoded value, then enc, which is Md5Util.md5Hex of the raw values
 * joined together plus SIGN_SALT. values must hold at least names.length items.
 */
package com.gartetor.util;

/**
 * 带签名的请求地址：参数依次拼接，enc为各参数值连同固定盐的MD5.
 */
public class RequestSigner {

	private static final String SIGN_SALT = "YOUR_SIGN_SALT";

	public static String buildSignedUrl(String url, String[] names, String[] values) {
		StringBuilder builder = new StringBuilder(url);
		StringBuilder signed = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			builder.append(i == 0 && url.indexOf('?') < 0 ? '?' : '&');
			builder.append(names[i]).append('=').append(HttpUtils.encode(values[i]));
			signed.append(values[i]);
		}
		builder.append(names.length == 0 && url.indexOf('?') < 0 ? '?' : '&');
		builder.append("enc=").append(Md5Util.md5Hex(signed.toString() + SIGN_SALT));
		return builder.toString();
	}
}
