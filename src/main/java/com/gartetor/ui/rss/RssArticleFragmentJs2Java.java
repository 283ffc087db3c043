/*
 * Lets page JavaScript open article images and the original article link from RssArticleFragment.
 */
package com.gartetor.ui.rss;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.gartetor.util.StringUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;

class RssArticleFragmentJs2Java {

	final RssArticleFragment fragment;

	RssArticleFragmentJs2Java(RssArticleFragment fragment) {
		this.fragment = fragment;
	}

	@JavascriptInterface
	public void openImage(String ImageIndex,String docId) {
		// With no listener set, the image tap is ignored.
		if(fragment.imageClickListener!=null){
			fragment.imageClickListener.onClick(ImageIndex, docId);
		}
	}

	@JavascriptInterface
	public void openLink(String url) {

		// An empty URL produces an error toast and opens nothing.
		if (StringUtils.isEmpty(url)) {
			ToastUtils.show2(fragment.getActivity(), "原文链接为空，打开失败。");
			return;
		}

		if (!(url.startsWith("https://") || url.startsWith("http://"))) {
			url = "http://" + url;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Logger.debug(RssArticleFragment.TAG, "@JavascriptInterface openLink" + url);
		intent.setData(Uri.parse(url));
		fragment.startActivity(intent);

	}

}
