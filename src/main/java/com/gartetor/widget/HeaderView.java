/*
 * Header content of an ExtListView whose visible height is set directly through its inner
 * container. The container starts at height 0, and bottom gravity keeps its content at the bottom
 * as it grows. setState swaps the arrow, the progress bar and the hint text.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvoro.R;

/** Pull-down header of an {@link ExtListView}: 0 normal, 1 ready to refresh, 2 refreshing. */
class HeaderView extends LinearLayout {

	private LinearLayout container;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	private int state = 0;

	HeaderView(Context context) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		arrowView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
	}

	void setState(int state) {
		// Repeating the current state does nothing, so a running arrow animation is left alone.
		if (state == this.state) {
			return;
		}
		if (state == 2) {
			// Entering state 2 stops any arrow animation and hides the arrow behind the progress
			// bar.
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText(R.string.extlistview_header_hint_loading);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintView.setText(state == 1 ? R.string.extlistview_header_hint_ready
					: R.string.extlistview_header_hint_normal);
		}
		this.state = state;
	}

	void setVisiableHeight(int height) {
		// Negative heights clamp to 0, which fully hides the header.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
