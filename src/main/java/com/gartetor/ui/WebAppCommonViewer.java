/*
 * Reuses WebAppViewerActivity's setup but hosts a WebAppNavFragment built from the same params.
 */
package com.gartetor.ui;

public class WebAppCommonViewer extends WebAppViewerActivity {

	private String TAG = WebAppCommonViewer.class.getSimpleName();

	@Override
	protected WebAppViewerFragment createFragment() {
		return WebAppNavFragment.newInstance(params);
	}

}
