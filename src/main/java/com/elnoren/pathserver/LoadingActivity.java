/*
 * A base Activity that shows the loading layout and runs subclass work on a new thread.
 * startLoading starts that thread. The thread fills a fresh Intent through loadInBackground, then
 * moves to the UI thread to set that result code and data and finish.
 */
package com.elnoren.pathserver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.belvoro.R;

/**
 * 等待界面: startLoading()在后台执行loadInBackground, 然后带着结果和data返回并关闭;
 * RESULT_CANCELED时子类先用自己的消息告诉用户原因.
 */
public abstract class LoadingActivity extends BaseActivity {

	protected TextView tvLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// tvLoading is protected so subclasses can change the loading text.
		tvLoading = (TextView) findViewById(R.id.tvLoading);
	}

	protected void startLoading() {
		new Thread() {
			@Override
			public void run() {
				// Subclasses put their outputs into this intent. It becomes the result data.
				final Intent data = new Intent();
				final int resultCode = loadInBackground(data);
				// setResult and finish are posted to the UI thread after the background work
				// returns.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(resultCode, data);
						finish();
					}
				});
			}
		}.start();
	}

	/**
	 * Called off the UI thread. The returned value becomes the Activity result code.
	 */
	protected abstract int loadInBackground(Intent data);
}
