/*
 * An activity built on BaseActivity2 that declares package-visible fields for a tab widget and a
 * context.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.widget.TabWidget;

import com.elnoren.core.BaseActivity2;

/**
 * 报纸订阅的标签页界面.
 */
public class ContentCenterNPTabActivity extends BaseActivity2 {
	TabWidget tabWidget;
	Context context;
}
