/*
 * Hosts one NewHandNavigationFragment, built from the intent extras, in the fragment container
 * under the tag "newHelper". onCreate looks for that tag first, so a fragment the FragmentManager
 * restored after recreation is reused instead of a second one being added. Closing the screen
 * plays a hold and slide-out-left animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseActivity2;
import com.gartetor.util.Logger;
import com.belvoro.R;

public class NewhandNavigationActivity extends BaseActivity2 {
	
	private static final String TAG = NewhandNavigationActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_newhand_navigation);
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment f =  fm.findFragmentByTag("newHelper");
		if (f == null) {
			f = NewHandNavigationFragment.newInstance(getIntent().getExtras());
			fm.beginTransaction().add(R.id.fragmentContainer, f, "newHelper").commit();
			Logger.info(TAG, "add fragment");
		} else {
			fm.beginTransaction().replace(R.id.fragmentContainer, f, "newHelper").commit();
			Logger.info(TAG, "replace fragment");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set after super.finish so it applies to this activity's close.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_left);
	}
	
}
