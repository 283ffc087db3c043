/*
 * Base activity with a sliding side menu. On create it registers with the application, places a
 * MenuFragment in R.id.flMenu and configures the SlidingMenu's shadow, fade, full-screen touch
 * mode and offset. The offset is recomputed from the screen width whenever the configuration
 * changes. Each start reapplies the saved brightness, and destroy unregisters the activity from
 * the application.
 */
package com.gartetor.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

import com.actionbarsherlock.view.Menu;
import com.elnoren.core.util.BrightnessPrefs;
import com.gartetor.util.BrightnessHelper;
import com.gartetor.GarteTorApplication;
import com.gartetor.util.DisplayUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.a.c;
import com.belvoro.R;

/**
 * 侧滑Activity
 * 
 */
public class SlidingMenuActivity extends c {
	private static final String TAG = SlidingMenuActivity.class.getSimpleName();

	private SlidingMenu slidingMenu;
	protected MenuFragment menuFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GarteTorApplication) getApplication()).registerActivity(this);
		a(R.layout.fragment_menu);
		setupMenuFragment(savedInstanceState);
		slidingMenu = c();
		slidingMenu.setBehindScrollScale(0f);// 让菜单滑出时不会处于中间的状态
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);// 设置阴影宽度
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		updateMenuOffset();
		slidingMenu.setFadeEnabled(true);// 开启滑动时的渐变效果
		slidingMenu.setFadeDegree(0.35f); // 设置滑动时的渐变程度
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	protected void setupMenuFragment(Bundle savedInstanceState) {
		// Only a fresh start adds a new MenuFragment; after recreation the fragment manager has
		// already restored it, so it is looked up by container id instead of being added twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = MenuFragment.newInstance();
			t.replace(R.id.flMenu, menuFragment);
			t.commit();
		} else {
			menuFragment = (MenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.flMenu);
		}
	}

	private void updateMenuOffset() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		// Example: if dpToPx gives 600 px on a 1080 px wide screen, the offset is 480; on a 480 px
		// wide screen 600 does not fit, so the offset becomes 480 - 20 = 460.
		int slidingOffset = DisplayUtil.dpToPx(this, 200.0F);
		if (slidingOffset < screenWidth) {
			slidingMenu.setBehindOffset(screenWidth - slidingOffset);// 设置SlidingMenu菜单的宽度
		} else {
			slidingMenu.setBehindOffset(screenWidth - 20);// 设置SlidingMenu菜单的宽度
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation changes widthPixels, so the offset is recomputed here; this only runs when the
		// activity handles configuration changes itself.
		updateMenuOffset();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		slidingMenu.b();
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((GarteTorApplication) getApplication()).unregisterActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		float degree = BrightnessPrefs.getBrightness(this);
		// Negative stored values are skipped, leaving the window brightness unchanged.
		if (degree >= 0f) {
			BrightnessHelper.setWindowBrightnessRatio(this, degree);
		}
	}
}
