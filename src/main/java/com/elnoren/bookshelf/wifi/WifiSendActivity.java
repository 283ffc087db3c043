/*
 * Hosts a WifiSendFragment in the content area.
 */
package com.elnoren.bookshelf.wifi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** 书架"添加图书"菜单打开的Wi-Fi传书界面. */
public class WifiSendActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the existing fragment, so adding another
		// would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WifiSendFragment()).commit();
		}
	}
}
