/*
 * A File built from a path string, for one scanned file.
 */
package com.elnoren.bookshelf.imports;

import java.io.File;

/** 扫描到的一个文件 */
public class ScanFile extends File {

	private static final long serialVersionUID = 1L;

	public ScanFile(String path) {
		super(path);
	}
}
