/*
 * Recounts the content field after each edit, updating the counter label and the fragment's
 * overLimit flag against a 300-character limit.
 */
package com.gartetor.bestlibs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.belvoro.R;

class WordLimitWatcher implements TextWatcher {
	final PublishFragment fragment;
	WordLimitWatcher(PublishFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is read from the field, not from s. For example, 280 characters shows 20 left
		// in normal color, while 320 shows 20 over in red and sets overLimit.
		int length=fragment.contentInput.getText().toString().length();
		if(length<=300){
			fragment.limitText.setTextColor(fragment.getResources().getColor(R.color.divider_line));
			fragment.limitText.setText(fragment.getString(R.string.weibo_word_limit, 300-length));
			fragment.overLimit = false;
		}else{
			length=length-300;
			fragment.limitText.setTextColor(Color.RED);
			fragment.limitText.setText(fragment.getString(R.string.weibo_word_overflow, length));
			fragment.overLimit = true;
		}    			   			
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}
