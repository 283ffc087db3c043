/*
 * Hosts a channel list fragment as the whole content view, built from the "bundle" extra of the
 * starting intent with the title bar turned on. On back it returns that bundle's groupPosition as
 * an OK result and closes with a slide animation. Touch events pass through a gesture detector
 * first, whose listener is built with this activity.
 */
package com.gartetor.ui.contentcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.BaseActivity2;
import com.belvoro.R;

public class NPCommonListFragmentActivity extends BaseActivity2 {
	
	private GestureDetector gestureDetector;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		// The fragment is added only when none exists, since after recreation the fragment manager
		// already holds the restored one and adding again would stack a second copy.
		if (fragment == null) {
			Bundle bundle = getIntent().getBundleExtra("bundle");
			fragment = new ChannelListFragment();
			bundle.putBoolean("isTitleBarShow", true);
			fragment.setArguments(bundle);
			
			fm.beginTransaction()
					.add(android.R.id.content, fragment)
					.commit();
		}
		initGestureDetector();
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new NPCommonListTask(this, this));
	}
	
	@Override
	public void onBackPressed() {
		setResultAndFinish();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A gesture the detector consumes is not passed on to the views.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	final void setResultAndFinish() {
		Intent intent = new Intent();
		int groupPosition = getIntent().getBundleExtra("bundle").getInt("groupPosition");
		intent.putExtra("groupPosition", groupPosition);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
}
