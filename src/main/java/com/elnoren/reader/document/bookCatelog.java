/*
 * Chapter entry that holds only its index, as a public field.
 */
package com.elnoren.reader.document;

/**
 * 目录中的一章, 由解析库按类名构造.
 */
public class bookCatelog {

	public int index;
}
