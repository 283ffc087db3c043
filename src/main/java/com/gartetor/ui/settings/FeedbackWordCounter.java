/*
 * Text watcher that enforces a 200-character limit on the suggestion input, updating the counter
 * label and enabling or disabling the submit button on each change.
 */
package com.gartetor.ui.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.belvoro.R;

//输入框输入的文字数量变化 
class FeedbackWordCounter implements TextWatcher {
	FeedbackWordCounter(SuggestionActivity sa) {
		suggestionActivity = sa;
	}
	
	private final SuggestionActivity suggestionActivity;
	
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// The length comes from the whole input rather than the changed span. Example: 180
		// characters show 20 remaining in black; 215 show 15 over in red and disable submit.
		int len = suggestionActivity.contentInput.getText().toString()
				.length();
		if (len <= 200) {
			int limit = 200 - len;
			suggestionActivity.limitView.setTextColor(suggestionActivity.getResources()
					.getColor(android.R.color.black));
			// The enabled state is only toggled when it differs from the wanted one.
			if (!suggestionActivity.submitButton.isEnabled()) {
				suggestionActivity.submitButton.setEnabled(true);
			}
			suggestionActivity.limitView.setText(suggestionActivity.getString(
					R.string.weibo_word_limit, limit));
		} else {
			int out = len - 200;
			suggestionActivity.limitView.setTextColor(Color.RED);
			if (suggestionActivity.submitButton.isEnabled()) {
				suggestionActivity.submitButton.setEnabled(false);
			}
			suggestionActivity.limitView.setText(suggestionActivity.getString(
					R.string.weibo_word_overflow, out));
		}
	}
}
