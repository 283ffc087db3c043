package com.gartetor.ui;

import android.content.DialogInterface;

class SchoolEntryClickListener implements DialogInterface.OnClickListener {
	final MenuFragment fragment;

	SchoolEntryClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.openAccountPage();
	}
}
