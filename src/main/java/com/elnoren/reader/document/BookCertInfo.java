package com.elnoren.reader.document;

/**
 * 证书类书籍的证书信息, 由解析库(getCertEx)按类名构造.
 */
public class BookCertInfo {
}
