/*
 * Shows a screen titled for offline download with a back button that finishes the activity. Every
 * touch is first offered to a gesture detector built around RssDownloadBackHandler, and any
 * finish, from the button or elsewhere, plays a scale-in-left, slide-out-right transition.
 */
package com.gartetor.ui.settings;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.belvoro.R;

public class RssDownloadActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView titleView;
	private Button backButton;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_download_activity);
		gestureDetector = new GestureDetector(this, new RssDownloadBackHandler(this, this));
		initViews();
	}

	private void initViews() {
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		// This is the same btnBack view hidden above, made visible again here, so the button ends
		// up shown and wired to onClick.
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleView.setText("离线下载");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch that the detector consumes never reaches the child views.
		if (gestureDetector.onTouchEvent(ev))
			return true;
		else
			return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}
