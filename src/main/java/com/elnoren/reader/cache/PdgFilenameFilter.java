/*
 * Filename filter that accepts only names ending in .pdg, whatever their case; the directory
 * argument plays no part in the decision.
 */
package com.elnoren.reader.cache;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤不是pdg的文件
 */
class PdgFilenameFilter implements FilenameFilter {
	final BookLoader host;

    PdgFilenameFilter(BookLoader reader) {
		this.host = reader;
	}

    public boolean accept(File dir, String filename) {
		return this.isPdgName(filename);
	}

    public boolean isPdgName(String filename) {
		String pdgFilter = ".pdg";

        // Lowercasing first lets names such as PAGE.PDG match as well.
        return filename.toLowerCase().endsWith(pdgFilter);
	}
}
