/*
 * Activity detail screen. onCreate binds views, sets the title and listeners, starts loading, then
 * binds to the running login service. When online, loading fills contentMap on an AboutLoadThread,
 * and loadImage later reads its "image" entry. The close and action buttons both end in finish,
 * which returns result 2457 with an "isAction" flag.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.school.LoginBinder;
import com.gartetor.school.LoginService;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.util.HashMap;

/**
 * 活动详情
 */
public class BestBeautifulLibsAbout extends BaseActivity implements
		View.OnClickListener {

	/** 活动截止日期文字描述 */
	@Deprecated
	TextView endDateLabel;
	/** 活动截止日期 */
	@Deprecated
	TextView endDateText;
	/** 活动规则描述 */
	@Deprecated
	TextView ruleText;
	/** 活动奖品描述 */
	@Deprecated
	TextView rewardText;
	/** 活动内容 */
	WebView contentWeb;
	/** 登陆帮助类 */
	LoginBinder accountChecker;
	/** 登陆处理 */
	private AboutLoginConnection loginConnection;
	/** 抬头 */
	private TextView titleView = null;
	/** 完成按钮 */
	private ImageView closeButton = null;
	/** 活动详情容器 */
	LinearLayout contentLayout = null;

	/** 文字描述 */
	TextView tipText = null;
	/** 操作按钮 */
	private Button actionButton = null;
	/** 加载状态容器 */
	private FrameLayout loadStateLayout = null;
	/** 状态指示器 */
	View progressView = null;
	/** 活动图片 */
	ImageView activityImage = null;

	/**
	 * Set only when the action button was pressed and ensureLoggedIn returned false; it is sent
	 * back as "isAction".
	 */
	private boolean actionTaken = false;

	/**
	 * Keyed text parts of the loaded content, recreated empty on every loadContent call.
	 */
	HashMap<String, StringBuffer> contentMap = null;

	private ImageManager imageLoader = ImageManager.getInstance();

	Handler handler = new AboutHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_most_beautiful_library_about);

		bindViews();
		setupListeners();
		loadContent();

		loginConnection = new AboutLoginConnection(this);
		Intent intent = new Intent(this, LoginService.class);
		// Flag 0 binds only while LoginService runs; until accountChecker is set, the action
		// button does nothing.
		bindService(intent, loginConnection, 0);
	}

	// 加载内容
	private void loadContent() {
		contentMap = new HashMap<String, StringBuffer>();
		// The thread is created in both branches but started only when the network is available.
		Thread loadThread = new AboutLoadThread(BestBeautifulLibsAbout.this);
		if (HttpUtils.isNetworkAvailable(this)) {
			contentLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			loadThread.start();
		} else {
			// Offline, the content stays hidden but keeps its space, and the tip shows the
			// no-network message.
			contentLayout.setVisibility(View.INVISIBLE);
			tipText.setText(this.getString(R.string.message_no_network));
		}
	}

	final void loadImage() {
		// Must run after loading has put an "image" entry into contentMap.
		final String url = contentMap.get("image").toString();
		if (!StringUtils.isBlank(url)) {
			// The cache path of the URL goes to the listener together with the display request.
			final String cacheUrl = com.gartetor.cache2.CachePaths.imageFilePath(url);
			imageLoader.displayImageWithListener(url, new AboutImageListener(this, cacheUrl));
		}
	}

	private void bindViews() {
		contentLayout = (LinearLayout) view(R.id.aboutContent);

		tipText = (TextView) view(R.id.tvTip);
		loadStateLayout = (FrameLayout) view(R.id.loadStateContainer);
		actionButton = (Button) view(R.id.btnAction);
		titleView = (TextView) view(R.id.tvTitle);
		closeButton = (ImageView) view(R.id.btnDone);

		endDateLabel = (TextView) view(R.id.tvEndDate);
		endDateText = (TextView) view(R.id.tvEndDate);
		ruleText = (TextView) view(R.id.tvRule);
		rewardText = (TextView) view(R.id.tvreward);
		contentWeb = (WebView) view(R.id.wvContent);

		activityImage = (ImageView) view(R.id.ivActivity);

		tipText = (TextView) view(R.id.tvTip);
		progressView = view(R.id.pbWait);

	}

	private void setupListeners() {
		titleView.setText("活动详情");
		actionButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {
			actionTaken = false;
			finish();
		} else if (v.getId() == R.id.btnAction) {
			if (accountChecker != null) {
				// 未登录的时候登陆
				boolean processed = accountChecker.ensureLoggedIn(this);
				// false means login needed no handling here: the screen closes with isAction true.
				// true keeps the screen open.
				if (!processed) {
					actionTaken = true;
					finish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("isAction", actionTaken);
		// Every way out reports result code 2457 and differs only in the "isAction" extra.
		setResult(2457, intent);

		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@Override
	protected void onDestroy() {
		unbindService(loginConnection);
		super.onDestroy();
	}

}
