/*
 * Keeps one process-wide static map from URL to PathHandler; registering a URL again replaces its
 * handler, and getPathServer returns null for a URL never registered or already removed.
 */
package com.elnoren.download.book;

import com.elnoren.pathserver.PathHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 捕获并记录当前所有访问PathServer请求的PathHandler对象，用于追踪当前请求结果。
 */
public class PathRequestRegistry {
	private static Map<String, PathHandler> registry = new HashMap<String, PathHandler>();

	public static void registerPathServer(String url, PathHandler handler) {
		registry.put(url, handler);
	}

	public static PathHandler getPathServer(String url) {
		return registry.get(url);
	}
	
	public static boolean hasPathServer(String url){
		return registry.containsKey(url);
	}
	
	public static PathHandler removePathServer(String url){
		return registry.remove(url);
	}

}
