/*
 * Decodes a book key from certificate info with the Security library and keeps it for getBookKey.
 */
package com.elnoren.reader.cache2;

import com.elnoren.reader.document.BookCertInfo;
import com.elnoren.util.Security;

/**
 * 证书类书籍: 检查解析库给出的证书, 由安全库解出书的密钥.
 */
public class CertChecker {

	private String bookKey;

	public boolean isValid(BookCertInfo certInfo) {
		return certInfo != null;
	}

	public int check(BookCertInfo certInfo) {
		bookKey = isValid(certInfo) ? new Security().Decode(certInfo.toString(), "", 0) : null;
		// 0 means a key was obtained; -1 means the cert was null or decoding gave null, and in
		// that case the stored key is cleared.
		return bookKey == null ? -1 : 0;
	}

	public String getBookKey() {
		return bookKey;
	}
}
