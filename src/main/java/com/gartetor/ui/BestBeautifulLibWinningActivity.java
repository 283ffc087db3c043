/*
 * Prize information screen. onCreate creates a WinningLoader, binds the waiting and result views,
 * then starts a WinningLoadThread that holds this activity. The view fields are package-visible,
 * so classes in this package can reach them. The done button and back both close with a slide-down
 * animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.belvoro.R;

/**
 * 获奖信息
 */
public class BestBeautifulLibWinningActivity extends BaseActivity
		implements View.OnClickListener {

	private final int initialState = 0;
	private final int secondaryState = 1;
	ImageView waitIcon;
	WinningLoader winningLoader;
	LinearLayout winInfoLayout;
	LinearLayout waitLayout;
	TextView contentText;
	private ImageView doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.best_libs_winning);

		winningLoader = new WinningLoader(this);
		initViews();
		// Loading starts only after initViews, so the view fields are already set when the
		// background thread begins.
		startLoading();
	}


	private void initViews() {

		waitIcon = (ImageView) findViewById(R.id.ivAwait);
		winInfoLayout = (LinearLayout) findViewById(R.id.llWinInfo);

		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);
		
		waitLayout = (LinearLayout)findViewById(R.id.pbWait);
		contentText = (TextView) findViewById(R.id.tvContent);
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("获奖信息");

	}

	private void startLoading() {
		new WinningLoadThread(this).start();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {
			// Done goes through onBackPressed, so both ways out share the same closing animation.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Called after super so that the animation applies to the finish the superclass performs.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

}
