/*
 * Shows a web page in a WebAppViewerFragment. onCreate takes a WebViewerParams extra, or builds
 * one from the "url" and "title" extras, and creates the fragment through the overridable
 * createFragment only when params exist. Back steps through the page history before leaving, and
 * activity results are passed on to the fragment.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceLookup;
import com.gartetor.document.WebViewerParams;
import com.belvoro.R;

public class WebAppViewerActivity extends BaseActivity2 {

	private WebAppViewerFragment fragment;
	protected WebViewerParams params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_app_viewer);

		params = (WebViewerParams) getIntent().getParcelableExtra("webViewerParams");
		// With no params extra and an empty or absent url, params stays null and no fragment is
		// added. fragment then stays null, so back and results fall to the activity's own
		// handling.
		if (params == null) {
			String url = getIntent().getStringExtra("url");
			if (!TextUtils.isEmpty(url)) {
				String title = getIntent().getStringExtra("title");
				params = new WebViewerParams();
				params.setAuthor(url);
				params.setTitle(title);
			}
		}
		if (params!=null) {
			fragment = createFragment();		
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		}
	}
	
	/**
	 * Subclasses override this to host another fragment type, and params is already set when
	 * onCreate calls it.
	 */
	protected WebAppViewerFragment createFragment() {
		return WebAppViewerFragment.newInstance(params);
	}

	@Override
	public void onBackPressed() {
		if (fragment != null && fragment.canGoBack()) {
			fragment.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(ResourceLookup
				.getResourceId(this, "anim", "scale_in_left"), ResourceLookup
				.getResourceId(this, "anim", "slide_out_right"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is not called here, so results reach only the fragment, and they are dropped when
		// no fragment was created.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
