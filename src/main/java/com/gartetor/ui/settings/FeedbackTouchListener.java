/*
 * When the feedback screen is touched while its message box has focus, this listener clears that
 * focus, hides the soft keyboard and hides FeedbackActivity's bottom panel.
 */
package com.gartetor.ui.settings;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//点击界面其他部位，让软键盘收起来   
class FeedbackTouchListener implements View.OnTouchListener {

	FeedbackTouchListener(FeedbackActivity fa) {
		feedbackActivity = fa;
	}
	
	private final FeedbackActivity feedbackActivity;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean b = false;
		if (feedbackActivity.messageEdit.hasFocus()) {				
			feedbackActivity.messageEdit.clearFocus();
			feedbackActivity.inputMethodManager.hideSoftInputFromWindow(feedbackActivity.messageEdit
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			feedbackActivity.bottomPanel.setVisibility(View.GONE);
			b = true;
		}
		// Returning true consumes the touch only when the keyboard was dismissed; otherwise the
		// event passes on.
		return b;
	}
}
