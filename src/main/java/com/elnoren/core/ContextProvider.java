/*
 * Holds the application context set by CoreApplication.onCreate; getContext returns null before
 * that.
 */
package com.elnoren.core;

import android.content.Context;

public final class ContextProvider {

	private static Context context;

	private ContextProvider() {
	}

	public static Context getContext() {
		return context;
	}

	static void setContext(Context appContext) {
		context = appContext;
	}
}
