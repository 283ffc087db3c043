/*
 * Base activity with RoboGuice injection and a short findViewById alias.
 */
package com.elnoren.core;

import android.view.View;

import roboguice.activity.RoboFragmentActivity;

public class BaseActivity extends RoboFragmentActivity {

	protected View view(int id) {
		return findViewById(id);
	}
}
