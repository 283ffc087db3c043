/*
 * An immutable record of one pager page: its title, the fragment class to create, and that
 * fragment's arguments.
 */
package com.gartetor.ui.contentcenter;

import android.os.Bundle;

final class ChannelPageInfo {
	final String title;
	final Class<?> fragmentClass;
	final Bundle args;

	ChannelPageInfo(String title, Class<?> fragmentClass, Bundle args) {
		super();
		this.title = title;
		this.fragmentClass = fragmentClass;
		this.args = args;
	}
}
