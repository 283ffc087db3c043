/*
 * A single public record string, set directly or through setRecord.
 */
package com.elnoren.reader.document;

/**
 * EPUB/TXT的阅读位置, 由解析库按类名构造和读取.
 */
public class BookPagesInfo {

	public String record;

	public void setRecord(String record) {
		this.record = record;
	}
}
