/*
 * Static string helpers: blank and empty checks, a split on a literal separator that keeps empty
 * items, trimming a URL and dropping its fragment, and lenient integer parsing with a fallback
 * value.
 */
package com.gartetor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * The pattern matches {name} where the name has no whitespace; the reluctant +? makes "{a}{b}"
	 * two separate matches.
	 */
	private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{([^\\s]+?)\\}");
	/**
	 * The hex digits are stored in value order, so indexOf('c') returns 12.
	 */
	public static final List<Character> HEX_CHARS = new ArrayList<Character>();

	static {
		HEX_CHARS.add('0');
		HEX_CHARS.add('1');
		HEX_CHARS.add('2');
		HEX_CHARS.add('3');
		HEX_CHARS.add('4');
		HEX_CHARS.add('5');
		HEX_CHARS.add('6');
		HEX_CHARS.add('7');
		HEX_CHARS.add('8');
		HEX_CHARS.add('9');
		HEX_CHARS.add('a');
		HEX_CHARS.add('b');
		HEX_CHARS.add('c');
		HEX_CHARS.add('d');
		HEX_CHARS.add('e');
		HEX_CHARS.add('f');
	}
	
	public static boolean isBlank(String text) {
		// Whitespace-only text such as "  " counts as blank but not as empty.
		return text == null || text.trim().equals("");
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}

	/** 按分隔符拆分，保留空项，使各项位置不变. */
	public static String[] split(String text, String separator) {
		// Pattern.quote keeps "." or "|" literal, and limit -1 keeps trailing empty items, so
		// "a,,b," split on "," gives [a, , b, ].
		return text.split(Pattern.quote(separator), -1);
	}

	/** 去掉首尾空白和#之后的片段. */
	public static String cleanUrl(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		int index = url.indexOf('#');
		if (index >= 0) {
			url = url.substring(0, index);
		}
		return url;
	}
	public static int toInt(Object object){
		return toIntOrDefault(object,0);
	}
	public static int toIntOrDefault(Object object,int defaultValue){
		if(object!=null){
			try{
				// "12" parses to 12, while "1.5" or "abc" throw and leave defaultValue unchanged.
				defaultValue=Integer.parseInt(object.toString());
			}catch(NumberFormatException e){}
		}
		return defaultValue;
	}
}
