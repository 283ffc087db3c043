/*
 * Focus listener that hides FeedbackActivity's bottom panel when the watched view gains focus;
 * losing focus leaves the panel as it is.
 */
package com.gartetor.ui.settings;

import android.view.View;

//如果输入框获得焦点，则隐藏其他区域  
class FocusChangeHider implements View.OnFocusChangeListener {

	FocusChangeHider(FeedbackActivity fa) {
		feedbackActivity = fa;
	}
	
	private final FeedbackActivity feedbackActivity;
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			feedbackActivity.bottomPanel.setVisibility(View.GONE);
		}
	}
}
