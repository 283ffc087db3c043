/*
 * Login screen that, on both the system back press and goBack, closes with a slide-from-left
 * transition and reports RESULT_CANCELED.
 */
package com.belvoro.lanxi;

import com.gartetor.ui.LoginActivity;

public class LanXiLoginActivity extends LoginActivity{
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.reader_slide_in_left, R.anim.reader_slide_out_right);
		setResult(RESULT_CANCELED);
	}

	@Override
	public void goBack() {
		finish();
		overridePendingTransition(R.anim.reader_slide_in_left, R.anim.reader_slide_out_right);
		setResult(RESULT_CANCELED);
	}
}
