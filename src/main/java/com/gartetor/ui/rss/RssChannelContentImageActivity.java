/*
 * Shows a full-screen image pager by passing the launching intent's image URIs and start position
 * to an ImagePagerFragment placed in the activity's content view.
 */
package com.gartetor.ui.rss;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseActivity2;
import com.gartetor.fragment.ImagePagerFragment;
import com.gartetor.imageloader.ImageManager;

public class RssChannelContentImageActivity extends BaseActivity2 {

	private final String tag = RssChannelContentImageActivity.class.getSimpleName();

	private final int maxImages = 4;
	private int currentPosition = -1;

	private ImageManager imageLoader = ImageManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		// After recreation, the fragment manager restores the earlier fragment under this id, so a
		// new pager is added only when none exists; otherwise two pagers would stack.
		if (fragment == null) {
			fragment = new ImagePagerFragment();
			Bundle args = new Bundle();
			// A missing position extra falls back to the first image, index 0.
			args.putInt("imageposition", getIntent().getIntExtra("imageposition", 0));
			args.putStringArray("imageuris", getIntent().getStringArrayExtra("imageuris"));
			fragment.setArguments(args);
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
