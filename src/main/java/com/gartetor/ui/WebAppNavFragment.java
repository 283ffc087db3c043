/*
 * A web viewer fragment with a title bar. The back button is labelled Home or Back depending on
 * the page history, and a page can configure an extra operation button through JSON passed to
 * onCustomMenu. goBack steps back through WebHistoryStack and finishes the activity once the
 * history has nothing left. The history is created in onActivityCreated from the web client's
 * view, so goBack and createDefaultFileIntent depend on that step having run.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.util.StringUtils;
import com.gartetor.document.WebViewerParams;
import com.belvoro.R;

public class WebAppNavFragment extends WebAppViewerFragment {

	private String tag = WebAppNavFragment.class.getSimpleName();

	/**
	 * This is null until onActivityCreated has run.
	 */
	WebHistoryStack history;

	View operButton;
	ImageView operIcon;
	private TextView operText;

	@Override
	protected int getLayoutId() {
		return R.layout.titled_webview_common;
	}

	@Override
	protected void initViews(View v) {
		super.initViews(v);

		operButton = v.findViewById(R.id.btnOper);
		operIcon = (ImageView) v.findViewById(R.id.ivOper);
		operText = (TextView) v.findViewById(R.id.tvOper);
	}

	@Override
	protected void setClickListeners() {
		this.backButton.setOnClickListener(new WebAppBackListener(this));
	}

	/**
	 * 注册js接口
	 */
	@Override
	public void registerJsBridge() {
		// Pages reach this bridge through the JavaScript name "androidjsbridge".
		webClient.addJavascriptInterface(new WebAppViewerFragment.JsInterfaceBridge(this),
				"androidjsbridge");
		webClient.setClientCallback(new JsWebClientCallback(this));
	}

	public void setTitle(int res) {
		backButton.setText(res);
	}

	public void createDefaultFileIntent() {
		// When only inner pages remain, the label reads Home; otherwise it reads Back.
		if (history.hasOnlyInnerPages()) {
			setTitle(R.string.home);
		} else {
			setTitle(R.string.back);
		}
	}

	@Override
	public void goBack() {
		// A false result from history.goBack closes the activity instead of navigating.
		if (!history.goBack()) {
			getActivity().finish();
		} else {
			createDefaultFileIntent();
		}
	}

	public static WebAppViewerFragment newInstance(WebViewerParams params) {
		WebAppNavFragment fragment = new WebAppNavFragment();
		Bundle args = new Bundle();
		// The params are stored under the key "webViewerParams".
		args.putParcelable("webViewerParams", params);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCustomMenu(String menu) {
		WebAppMenuItem item = WebAppMenuItem.fromJson(menu);
		if (item != null) {
			int show = item.getShow();
			// A show value of 0 hides the button; any other value shows it.
			if (show == 0) {
				operButton.setVisibility(View.GONE);
			} else {
				operButton.setVisibility(View.VISIBLE);
				String icon = item.getIcon();
				// The icon takes priority over the title, and the default icon is used when both
				// are empty.
				if (!StringUtils.isEmpty(icon)) {
					loadOperIcon(item);
				} else if (!StringUtils.isEmpty(item.getMenuTitle())) {
					operText.setText(item.getMenuTitle());
				} else {
					operIcon.setImageResource(R.drawable.icon_default_webapp);
				}
				String option = item.getOption();
				if (!StringUtils.isEmpty(option)) {
					operButton.setOnClickListener(new OperationClickListener(
							this, item));
				}
			}
		}
	}

	private void loadOperIcon(WebAppMenuItem item) {
		// The bitmap comes back through MenuIconCallback, which applies it on the UI thread.
		item.loadIcon(new MenuIconCallback(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The history wraps the web client's view, and it is created before the title is first set
		// to Home.
		this.history = new WebHistoryStack(webClient.getWebView());
		titleBar.setVisibility(View.VISIBLE);
		setTitle(R.string.home);
	}

}
