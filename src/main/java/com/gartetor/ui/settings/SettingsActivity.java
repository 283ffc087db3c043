/*
 * Settings screen for offline downloads, cache clearing, push messages, account binding,
 * brightness and reading theme. On each resume it binds to ClearCacheService; on connection it
 * registers itself as the binder's callback and starts clearing. The size, start, progress, finish
 * and cancel callbacks then update the cache row and the progress text, and the service is unbound
 * on pause. Brightness applies live while the bar is dragged and is saved on release. The theme at
 * entry is remembered so that closing can tell the caller whether it changed.
 */
package com.gartetor.ui.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.core.util.BrightnessPrefs;
import com.elnoren.dao.ShelfDao;
import com.elnoren.reader.note.FileCopier;
import com.gartetor.document.ThemeStyle;
import com.gartetor.push.PushPreferences;
import com.gartetor.util.AnimationHelper;
import com.gartetor.util.BrightnessHelper;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.ToastUtils;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.widget.RadioButtonCenter;
import com.gartetor.widget.SettingsItemView;
import com.google.inject.Inject;
import com.belvoro.R;

public class SettingsActivity extends BaseActivity implements
		ServiceConnection, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		ClearCacheCallback {

	private final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Holds this activity so that listeners and preference helpers can use it as a Context.
	 */
	Context context;

	private GestureDetector gestureDetector;

	private ScrollView scrollView;
	private TextView titleView;
	private ImageView backButton;
	// 当前停留的style
	private int initialStyle;
	// 内容顶部是否位于标题栏下方
	boolean atTop = true;
	// 离线下载
	private SettingsItemView offlineDownloadItem;
	// 离线下载设置
	private SettingsItemView offlineSettingItem;
	// 清除缓存
	private SettingsItemView cleanCacheItem;
	// 查看推送
	private SettingsItemView pushItem;
	// 账号绑定
	private SettingsItemView accountBindItem;
	// 去评分
	private SettingsItemView ratingItem;
	// 关于
	private SettingsItemView aboutItem;
	// 亮度调节
	private SeekBar brightnessBar;
	// 背景部分
	private RadioGroup styleGroup;
	// 是否正在拖动亮度条
	private boolean tracking = false;
	/**
	 * Set when ClearCacheService connects and null until then, which is why the cache-row click
	 * checks it.
	 */
	private ClearCacheBinder cacheBinder;
	private TextView clearProgressView;

	@Inject
	protected ShelfDao shelfDao;

	// 背景选项对应ID
	final int[] styleButtonIds = new int[] { R.id.rbBlueStyle,
			R.id.rbGreenStyle, R.id.rbYellowStyle, R.id.rbRedStyle,
			R.id.rbPurpleStyle, R.id.rbPinkStyle };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;

		// Snapshot of the theme on entry; closeWithResult compares the current theme against it.
		initialStyle = ThemeStyle.currentStyle;

		setContentView(R.layout.activity_setting);

		initGestureDetector();
		initViews();

		// Posting to the view's queue defers the work until the view is attached and laid out.
		styleGroup.post(new RefreshRunnable(this));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText(R.string.setting);
		backButton = (ImageView) findViewById(R.id.btnDone);
		backButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.svSetting);

		// 离线下载
		offlineDownloadItem = (SettingsItemView) findViewById(R.id.sivOfflineDownload);
		offlineDownloadItem.setTitle(R.string.offline_download);
		offlineDownloadItem.setRightArrowVisibility(View.VISIBLE);
		offlineDownloadItem.setOnClickListener(this);

		// 离线下载设置
		offlineSettingItem = (SettingsItemView) findViewById(R.id.sivOfflineDownloadSetting);
		offlineSettingItem.setTitle(R.string.offline_download_setting);
		offlineSettingItem.setRightArrowVisibility(View.VISIBLE);
		offlineSettingItem.setOnClickListener(this);

		// 清除缓存
		cleanCacheItem = (SettingsItemView) findViewById(R.id.sivCleanCache);
		cleanCacheItem.setTitle(R.string.clear_cache);
		// Placeholder size until onSizeComputed replaces it.
		cleanCacheItem.setRightTitle("(0.00B)");
		cleanCacheItem.setRightTitleVisibility(View.VISIBLE);
		cleanCacheItem.setOnClickListener(this);

		// 查看推送
		pushItem = (SettingsItemView) findViewById(R.id.sivOpenPush);
		pushItem.setTitle(R.string.show_push_msg);
		pushItem.setSwitchVisibility(View.VISIBLE);
		pushItem.setSwitchCheckChangedListener(new PushSwitchListener(this));
		pushItem.setSwitchChecked(PushPreferences.getBoolean(context,
				"accept_push_msg"));

		// 账号绑定
		accountBindItem = (SettingsItemView) findViewById(R.id.sivAccountBind);
		accountBindItem.setTitle(R.string.account_bind);
		accountBindItem.setRightArrowVisibility(View.VISIBLE);
		accountBindItem.setOnClickListener(this);

		// 去评分
		ratingItem = (SettingsItemView) findViewById(R.id.sivRating);
		ratingItem.setTitle(R.string.go_rating);
		ratingItem.setRightArrowVisibility(View.VISIBLE);
		ratingItem.setOnClickListener(this);

		// 关于
		aboutItem = (SettingsItemView) findViewById(R.id.sivAbout);
		aboutItem.setTitle(R.string.about);
		aboutItem.setRightArrowVisibility(View.VISIBLE);
		aboutItem.setOnClickListener(this);

		brightnessBar = (SeekBar) findViewById(R.id.sbBrightness);
		brightnessBar.setOnSeekBarChangeListener(this);

		// A stored value of BRIGHTNESS_OVERRIDE_NONE means there is no app override, so the system
		// brightness (0–255) is scaled to 0–1 instead.
		float windowBrightness = BrightnessPrefs.getBrightness(context);
		if (windowBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
			BrightnessHelper helper = BrightnessHelper.fromContext(context);
			windowBrightness = helper.getBrightness() / 255f;
		}
		// The ratio maps onto the bar's range: a system value of 128 gives 128/255 ≈ 0.50, which
		// is 50 on a bar with max 100.
		brightnessBar.setProgress((int) (windowBrightness * brightnessBar
				.getMax()));

		styleGroup = (RadioGroup) findViewById(R.id.rgSelectStyle);
		clearProgressView = (TextView) findViewById(R.id.tvClearCacheProgress);
	}

	/**
	 * 初始化风格选项按钮
	 */
	final void initStyleButtons() {
		int width = styleGroup.getWidth();
		int childCount = styleGroup.getChildCount();

		// 每个按钮宽24dp，剩余宽度平均分配为按钮间距
		float marginleft = (float) (width - DisplayUtil.dpToPx(this, 24.0F) * childCount)
				/ (childCount - 1);
		// For example, with a width of 600px at 2x density and 6 children, the gap is (600 - 6*48)
		// / 5 = 62.4, so each button after the first gets a 62px left margin. The loop runs up to
		// ThemeStyle.getStyleCount(), which must not exceed the six entries in styleButtonIds.
		for (int i = 0; i < ThemeStyle.getStyleCount(); i++) {
			RadioButtonCenter rbStyle = (RadioButtonCenter) findViewById(styleButtonIds[i]);
			rbStyle.setCenterDrawable(getResources().getDrawable(
					R.drawable.btn_select_style));

			RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) rbStyle.getLayoutParams();
			lp.leftMargin = i == 0 ? 0 : (int) marginleft;
			rbStyle.setLayoutParams(lp);

			// The button at index currentStyle is checked and every other one unchecked, so the
			// order of styleButtonIds must match the theme numbering.
			if (ThemeStyle.currentStyle == i) {
				rbStyle.setChecked(true);
			} else {
				rbStyle.setChecked(false);
			}
		}
		// The listener is attached after the initial checks, so setting them does not trigger a
		// style change.
		styleGroup.setOnCheckedChangeListener(new RadioSelectionListener(this));
	}

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this,
				new SettingsContextTask(this, this));
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// Gestures are observed but never consume the event; it always continues to super.
			gestureDetector.onTouchEvent(ev);
		}
		if (scrollView != null && scrollView.getChildAt(0) != null
				&& titleView != null) {
			// atTop is true while the content's top edge is at or below the title bar's bottom.
			// For example, a title at y=50 with height 48 has its bottom at 98: content at y=98
			// counts as top, and content at y=60 does not.
			int[] scrollViewLeft = new int[2];
			scrollView.getChildAt(0).getLocationInWindow(scrollViewLeft);
			int[] titleViewLeft = new int[2];
			titleView.getLocationInWindow(titleViewLeft);
			int titleViewHeight = titleView.getHeight();
			int bottom = titleViewLeft[1] + titleViewHeight;
			if (scrollViewLeft[1] >= bottom) {
				atTop = true;
			} else {
				atTop = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		closeWithResult();
	}

	public void closeWithResult() {
		Intent intent = new Intent();

		// A result is set only when the theme changed; otherwise the caller receives the default
		// cancelled result.
		if (initialStyle != ThemeStyle.currentStyle) {
			intent.putExtra("isUpdate", true);
			setResult(RESULT_OK, intent);
		}

		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sivOfflineDownload) {
			startActivity(new Intent(SettingsActivity.this, RssDownloadActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		} else if (v.getId() == R.id.sivOfflineDownloadSetting) {
			openDownloadSettings();
		} else if (v.getId() == R.id.sivCleanCache) {
			// The binder is null before the service connects, and the click then only records the
			// statistic.
			if (cacheBinder != null) {
				cacheBinder.cancelClearing();
			}
			StatisticReporter.clearCache(this);
		} else if (v.getId() == R.id.sivAccountBind) {
			Intent intent = new Intent(SettingsActivity.this,
					WeiboManagerActivity.class);
			intent.putExtra("from", "SettingActivity");
			startActivity(intent);

			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);

			StatisticReporter.openBindAccount(this);
		} else if (v.getId() == R.id.sivRating) {
		} else if (v.getId() == R.id.sivAbout) {
			startActivity(new Intent(SettingsActivity.this,
					AboutBelvoroActivity.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		} else if (v.getId() == R.id.btnDone) {
			closeWithResult();
		}
	}

	@Override
	public void onContentChanged() {
		Logger.log(TAG, "onContentChanged!");
		super.onContentChanged();
	}

	public void openDownloadSettings() {
		startActivity(new Intent(SettingsActivity.this,
				RssDownloadSettingsActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	protected void onPause() {
		super.onPause();
		// Binding and unbinding are paired across resume and pause, so the service connection
		// follows the screen's visibility, and each new connection starts another clearing run.
		unbindService(this);
		StatisticReporter.stopStatistics(this);
	};

	protected void onResume() {
		super.onResume();
		// BIND_AUTO_CREATE creates the service if needed, and onServiceConnected fires once it is
		// bound.
		bindService(new Intent(this, ClearCacheService.class), this,
				BIND_AUTO_CREATE);
		StatisticReporter.initStatistics(this);
	};

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags apply brightness, so the setProgress call during initViews neither changes
		// the window nor reports a statistic.
		if (tracking) {
			// Progress becomes a 0–1 ratio; for example, 30 of 100 gives 0.3.
			BrightnessHelper.setWindowBrightnessRatio(this, (float) progress
					/ seekBar.getMax());
			StatisticReporter.changeBrightness(this);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// The final position is saved as a ratio, which initViews reads back on the next visit.
		float brightness = (float) seekBar.getProgress() / seekBar.getMax();
		BrightnessPrefs.setBrightness(context, brightness);
		tracking = false;
	}

	@Override
	public void onCancel() {
		ToastUtils.showById(this, R.string.message_remove_cache_not_finished);
	}

	@Override
	public void onSizeComputed(long size) {
		// The size is shown in parentheses using FileCopier.formatSize and replaces the
		// placeholder.
		cleanCacheItem.setRightTitle("(" + FileCopier.formatSize(size) + ")");
	}

	@Override
	public void onClearStart() {
		clearProgressView.setVisibility(View.VISIBLE);
		clearProgressView.setText(R.string.message_remove_cache_start);
	}

	@Override
	public void onFinish() {
		clearProgressView.setText(R.string.message_remove_cache_complete);
		// Shows the completion text, then fades the view out and hides it when the animation ends.
		AnimationHelper.playAnimationHideOnEnd(clearProgressView,
				R.anim.alpha_out);
	}

	@Override
	public void onProgress(int progress) {
		clearProgressView.setText(getString(
				R.string.message_remove_cache_progress, progress));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder is cast to ClearCacheBinder. This activity becomes its callback before
		// clearing starts, so the first reports have somewhere to go.
		cacheBinder = (ClearCacheBinder) service;
		cacheBinder.setCallback(this);
		cacheBinder.startClearing();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
