/*
 * Shows a screen of audio search results. onCreate sets a fixed title and the back button, and on
 * first creation passes the launching intent's keyword to an AudioContentFragment marked as a
 * search. Back closes the screen with a custom exit animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.ui.contentcenter.AudioContentFragment;
import com.belvoro.R;

public class AudioSearchResultActivity extends BaseActivity2 implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private AudioContentFragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_search_result);
		backButton = (ImageView) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("搜索结果");
		backButton.setOnClickListener(this);
		// Only on a fresh start: after recreation the fragment manager restores the fragment it
		// already holds, so adding it again would put a second copy in the container.
		if (savedInstanceState == null) {
			loadSearchFragment();
		}
	}

	private void loadSearchFragment() {
		String keyWord = getIntent().getStringExtra("keyWord");
		contentFragment = new AudioContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("keyWord", keyWord);
		bundle.putBoolean("isSearch", true);
		contentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fg_audio, contentFragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Overriding finish rather than the click handler makes these animations apply to every
		// call to finish.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
}
