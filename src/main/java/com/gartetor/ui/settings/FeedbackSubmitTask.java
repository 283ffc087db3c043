/*
 * Reacts to the feedback submission result, an Integer code where 1 means success: it clears the
 * input and closes SuggestionActivity.
 */
package com.gartetor.ui.settings;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.util.ToastUtils;

//提交成功的改变状态  
class FeedbackSubmitTask extends EmptyTaskListener {

	FeedbackSubmitTask(SuggestionActivity sa){
		suggestionActivity = sa;
	}
	
	private final SuggestionActivity suggestionActivity;
	
	@Override
	public void onPostExecute(Object result) {
		int res = (Integer) result;
		// Codes 0, 2 and 3 show the failure toast; any other value shows nothing, and the sending
		// view is hidden in every case.
		switch (res) {
		case 0:
		case 2:
		case 3:
			ToastUtils.show2(suggestionActivity,
					"提交失败");
			break;

		case 1:
			ToastUtils.show2(suggestionActivity, "提交成功，谢谢您的反馈！");
			suggestionActivity.contentInput.setText("");
			suggestionActivity.finish();
			break;
		}
		suggestionActivity.sendingView.setVisibility(View.GONE);
	}
}
