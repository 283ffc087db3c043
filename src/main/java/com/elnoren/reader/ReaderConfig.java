/*
 * Shelf grid item width and height, kept as static fields shared across the process.
 */
package com.elnoren.reader;

/**
 * 书架网格项的尺寸，启动时由资源读取.
 */
public class ReaderConfig {

	public static int gridItemWidth;
	public static int gridItemHeight;
}
