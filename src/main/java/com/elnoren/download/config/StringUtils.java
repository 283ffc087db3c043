/*
 * Shared string helpers: a blank check and a list of the sixteen lowercase hexadecimal digit
 * characters in ascending order, filled once by the static block.
 */
package com.elnoren.download.config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{([^\\s]+?)\\}");
	
	/**
	 * The index equals the digit value, so indexOf gives the value of a lowercase hex character,
	 * and -1 for anything else, including uppercase letters.
	 */
	public static final List<Character> HEX_CHARS = new ArrayList<Character>();
	
	static {
		HEX_CHARS.add(new Character('0'));
		HEX_CHARS.add(new Character('1'));
		HEX_CHARS.add(new Character('2'));
		HEX_CHARS.add(new Character('3'));
		HEX_CHARS.add(new Character('4'));
		HEX_CHARS.add(new Character('5'));
		HEX_CHARS.add(new Character('6'));
		HEX_CHARS.add(new Character('7'));
		HEX_CHARS.add(new Character('8'));
		HEX_CHARS.add(new Character('9'));
		HEX_CHARS.add(new Character('a'));
		HEX_CHARS.add(new Character('b'));
		HEX_CHARS.add(new Character('c'));
		HEX_CHARS.add(new Character('d'));
		HEX_CHARS.add(new Character('e'));
		HEX_CHARS.add(new Character('f'));
	}
	
	/**
	 * 判断字符串是否为空,或者去掉两头的空白后为空字符串.
	 */
	public static boolean isBlank(String str) {
		// Null and whitespace-only input such as two spaces and a tab both count as blank.
		return null == str || str.trim().equals("");
	}
}
