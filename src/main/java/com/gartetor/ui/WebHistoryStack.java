/*
 * Keeps a URL stack beside a WebView so one back action can skip every "#INNER" entry on top.
 */
package com.gartetor.ui;

import android.webkit.WebView;

import java.util.Stack;

public class WebHistoryStack {
	private Stack<String> history;
	private WebView webView;

	public WebHistoryStack(WebView webView) {
		this.history = new Stack<String>();
		this.webView = webView;
	}

	/**
	 * Repeats of the top URL are dropped: pushing A twice leaves one entry.
	 */
	public void pushUrl(String url) {
		if (this.history.isEmpty()) {
			this.history.push(url);
		} else {
			String current = this.history.peek();
			if (!(current.equals(url))) {
				this.history.push(url);
			}
		}
	}

	public boolean goBack() {
		boolean stackFinish = false;
		if (!this.hasOnlyInnerPages()) {
			String current = this.history.peek();
			int step = 0;

			// For [A, B, C#INNER, D#INNER], D and C are popped and step becomes -2. B stays on top
			// and the WebView goes back two pages.
			if (current.contains("#INNER")) {
				while ((!this.history.isEmpty()) && current.contains("#INNER")) {
					this.history.pop();
					current = this.history.peek();
					step--;
				}
			} else {
				this.history.pop();
				step = -1;
			}
			this.webView.goBackOrForward(step);
			if (step >= 0) {
				stackFinish = false;
			} else {
				stackFinish = true;
			}
		}
		// True whenever it navigated back. False when the stack had at most one entry or only
		// "#INNER" entries above the first.
		return stackFinish;
	}

	public boolean hasOnlyInnerPages() {
		boolean onlyInner = true;
		// Starts at 1, so the bottom entry is never checked.
		for (int i = 1; i < history.size(); i++) {
			if (!history.get(i).contains("#INNER")) {
				onlyInner = false;
				break;
			}
		}
		return onlyInner;
	}

}
