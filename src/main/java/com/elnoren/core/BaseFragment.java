/*
 * Injected fragment base whose back hooks do nothing and never claim back navigation.
 */
package com.elnoren.core;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment {

	public void onBackPressed() {
	}

	public boolean canGoBack() {
		return false;
	}

	public void goBack() {
	}
}
