package com.gartetor.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.ui.settings.SettingsActivity;
import com.belvoro.R;

class SettingsClickListener implements View.OnClickListener {
	final MenuFragment fragment;

	SettingsClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity, SettingsActivity.class);
		fragment.activity.startActivity(intent);
		fragment.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}
}
