/*
 * Click listener that routes a view click to FeedbackActivity.onBackPressed, so the clicked button
 * acts exactly like the system back key.
 */
package com.gartetor.ui.settings;

import android.view.View;

//返回键 
class BackButtonListener implements View.OnClickListener {

	BackButtonListener(FeedbackActivity fa){
		feedbackActivity = fa;
	}
	
	private final FeedbackActivity feedbackActivity;
	
	@Override
	public void onClick(View v) {				
		feedbackActivity.onBackPressed();				
	}
}
