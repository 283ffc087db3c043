/*
 * Null-safe emptiness checks for JSONArray.
 */
package com.gartetor.util;

import org.json.JSONArray;

public class JsonUtil {
	public static boolean isEmpty(JSONArray jsonArray) {
		return (jsonArray == null || jsonArray.length() == 0);
	}
	
	/**
	 * Returns true when called with no arguments, and stops at the first non-empty array.
	 */
	public static boolean isAllEmpty(JSONArray... jsonArrays) {
		for(JSONArray jsonArray : jsonArrays) {
			if(!isEmpty(jsonArray)) {
				return (false);
			}
		}
		return (true);
	}
}
