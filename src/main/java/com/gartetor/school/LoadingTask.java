/*
 * Swipe gesture listener tied to the school selection activity; a right swipe triggers no action
 * here.
 */
package com.gartetor.school;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class LoadingTask extends SwipeGestureListener {
	
	final SelectSchoolActivity activity;
	
	LoadingTask(SelectSchoolActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSwipeRight() {
	}
	
	
}
