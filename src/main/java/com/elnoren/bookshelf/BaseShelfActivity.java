/*
 * Base for shelf screens, with helpers to find a child view and to inflate a layout with no
 * parent; subclasses bind their views in injectViews.
 */
package com.elnoren.bookshelf;

import android.view.View;

import com.elnoren.core.BaseActivity;

/**
 * 书架界面的基类: 视图的查找和创建.
 */
public abstract class BaseShelfActivity extends BaseActivity {

	protected View view(View parent, int id) {
		return parent.findViewById(id);
	}

	protected View create(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	protected abstract void injectViews();
}
