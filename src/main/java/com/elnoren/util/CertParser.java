/*
 * Splits key=value text on &, ;, CR or LF into a map for lookup; each parse call discards the
 * previous values first.
 */
package com.elnoren.util;

import java.util.HashMap;

/**
 * 证书与绑定信息串: "ver=..&un=..&type=.." 形式的键值对.
 */
public class CertParser {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public void parse(String text) {
		values.clear();
		if (text == null) {
			return;
		}
		for (String pair : text.split("[&;\\r\\n]")) {
			int index = pair.indexOf('=');
			// Skips pieces lacking '=' or with an empty key; when a key repeats, the last value
			// wins.
			if (index > 0) {
				values.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
	}

	public String getValue(String key) {
		return values.get(key);
	}
}
