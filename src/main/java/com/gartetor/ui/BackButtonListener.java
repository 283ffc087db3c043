/*
 * Closes the hosting WebViewerActivity on a click and swaps in the exit animations, skipping web
 * history, unlike goBack in the activity.
 */
package com.gartetor.ui;

import android.view.View;

import com.elnoren.core.ResourceLookup;

class BackButtonListener implements View.OnClickListener {
	
	final WebViewerActivity activity;
	
	BackButtonListener(WebViewerActivity activity){
		this.activity=activity;
		
	}


	@Override
	public void onClick(View v) {
		// overridePendingTransition takes effect only when it is called right after finish.
		activity.finish();
        activity.overridePendingTransition(ResourceLookup.getResourceId(activity, "anim", "scale_in_left"), 
        		ResourceLookup.getResourceId(activity, "anim", "slide_out_right"));
	}

}
