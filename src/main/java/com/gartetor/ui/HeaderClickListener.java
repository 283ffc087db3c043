package com.gartetor.ui;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final MenuFragment fragment;

	HeaderClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openAccountPage();
	}
}
