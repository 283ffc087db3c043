/*
 * A page-count table keyed by page type, plus the first and last pages of the body text.
 */
package com.elnoren.document;

import java.util.HashMap;

/**
 * PDG目录书的页信息: 每种页类型的页数, 正文的起止页.
 */
public class PdgInfo {

	public HashMap<Integer, Integer> pageInfo = new HashMap<Integer, Integer>();
	public int startPage;
	public int endPage;
}
