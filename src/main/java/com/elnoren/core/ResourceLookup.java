/*
 * Resolves a resource id by name and type inside the app's own package, e.g. getStringId(ctx,
 * "title") looks up type "string"; 0 means not found.
 */
package com.elnoren.core;

import android.content.Context;

public final class ResourceLookup {

	private ResourceLookup() {
	}

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, "string", name);
	}
}
