/*
 * Reuses the inherited web viewer screen, swapping its back button for a visible done button, and
 * gives back navigation a slide-out-bottom exit animation.
 */
package com.gartetor.ui.settings;

import android.view.View;
import android.widget.ImageView;

import com.gartetor.ui.WebAppWebViewer;
import com.belvoro.R;

public class LearningPortfolio extends WebAppWebViewer {

	private ImageView doneButton;

	@Override
	protected void initViews() {
		super.initViews();
		// Runs after super.initViews so these visibility changes override whatever the base setup
		// applied.
		backButton.setVisibility(View.GONE);
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(new PortfolioBackClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
	
}
