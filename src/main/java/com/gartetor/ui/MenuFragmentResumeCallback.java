package com.gartetor.ui;

class MenuFragmentResumeCallback implements RefreshCallback {
	final MenuFragment fragment;

	MenuFragmentResumeCallback(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void refresh() {
		fragment.onResume();
	}
}
