/*
 * FrameLayout subclass that has only the attribute-set constructor, which is the one used when it
 * is inflated from layout XML.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 书架内容的切换容器: 放入的视图铺满显示.
 */
public class GLViewSwitcher extends FrameLayout {

	public GLViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
