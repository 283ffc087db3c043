/*
 * Shows a newspaper list fragment as the whole content view; it is created only when the content
 * container holds no fragment, so a recreated activity reuses the restored one instead of adding a
 * second.
 */
package com.gartetor.ui.contentcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class NPExpandableListFragmentActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment frg = fm.findFragmentById(android.R.id.content);
		if (frg == null) {
			frg = new NewspaperListFragment();
			fm.beginTransaction().add(android.R.id.content, frg).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
