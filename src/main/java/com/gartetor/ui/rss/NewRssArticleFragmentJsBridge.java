/*
 * Gives page JavaScript a single postNotification entry point and dispatches on the suffix of the
 * notification name. Add-subscription data is parsed into a channel and a category id and passed
 * to the fragment's subscription listener. Open-URL data is parsed into viewer parameters that
 * start WebAppWebViewer.
 */
package com.gartetor.ui.rss;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.ui.WebAppWebViewer;

class NewRssArticleFragmentJsBridge {

	final NewRssArticleFragment fragment;

	public NewRssArticleFragmentJsBridge(NewRssArticleFragment fragment) {
		this.fragment = fragment;
	}

	@JavascriptInterface
	public void postNotification(String name, String data) {
		// Matching by suffix lets any prefix in front of the name still be accepted.
		if (name.endsWith("CLIENT_ADD_SUBSCRIPTION")) {
			final RssChannelInfo channel = fragment.parseChannelInfo(data);
			final String cataid = fragment.parseCataId(data);
			if (channel != null && cataid != null) {
				// JavascriptInterface methods run on a background thread, so the listener call is
				// posted to the WebView's thread.
				fragment.webView.post(new Runnable() {
					public void run() {
						if (fragment.subscriptionListener != null) {
							int position = -1;
							// A stored click position of 3 gives 2, while 0 or below gives -1.
							if (fragment.subscriptionListener
									.getOnItemClickPosition() > 0) {
								position = fragment.subscriptionListener
										.getOnItemClickPosition() - 1;
							}
							fragment.subscriptionListener.onAddChannel(
									channel, cataid, position);
						}
					}
				});
			}
		} else if (name.endsWith("CLIENT_OPEN_URL")) {// 打开链接
			WebViewerParams params = fragment.parseViewerParams(data);
			if (params != null) {
				Intent intent = new Intent(fragment.getActivity(),
						WebAppWebViewer.class);
				// The viewer always opens at page 0, whatever the data asked for.
				params.setStartPage(0);
				intent.putExtra("webViewerParams", params);
				fragment.getActivity().startActivity(intent);
			}
		}
	}

}
