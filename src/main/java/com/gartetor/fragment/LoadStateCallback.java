/*
 * Operations a host performs on a loading indicator: remove it, set its title, and show a failure
 * or retry state.
 */
package com.gartetor.fragment;

import android.support.v4.app.FragmentManager;

public interface LoadStateCallback {

	void remove2(FragmentManager manager);
	
	void setTitle(String title);
	
	void showFailure(String msg, int drawableResId);
	
	void showRetry(String msg, int drawableResId);
	
}
