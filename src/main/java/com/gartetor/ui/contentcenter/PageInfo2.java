package com.gartetor.ui.contentcenter;

import android.os.Bundle;

final class PageInfo2 {
	final String title;
	final Class<?> fragmentClass;
	final Bundle args;

	PageInfo2(String title, Class<?> fragmentClass, Bundle args) {
		super();
		this.title = title;
		this.fragmentClass = fragmentClass;
		this.args = args;
	}
}
