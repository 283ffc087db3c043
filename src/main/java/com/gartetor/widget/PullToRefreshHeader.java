/*
 * Header view for a pull-to-refresh list that swaps its label, arrow and progress spinner as the
 * caller moves it through states. setReleaseState and setPullState flip the arrow between 0 and
 * -180 degrees, setRefreshingState shows the spinner in place of the arrow, and setNormalState
 * restores the idle look. The content height is measured once in the constructor, so callers can
 * offset the header before it is laid out.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.core.R;

public class PullToRefreshHeader extends FrameLayout {

	/**
	 * Half-turn rotations about the arrow's centre, each lasting 150 ms; fillAfter holds the arrow
	 * at the end angle once the animation stops.
	 */
	private final Animation flipAnimation;
	private final Animation reverseFlipAnimation;

	private final ProgressBar progressBar;
	private final ImageView arrowImage;
	private final TextView titleText;

	/**
	 * The natural height from the constructor's measure pass; it is never recomputed afterwards.
	 */
	private int headHeight;

	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;

	public PullToRefreshHeader(Context context, int arrowStyle, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		// Inflated with this as the root, so the layout's views become children of the header
		// itself.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header2, this);

		titleText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

		// Load all of the animations we need in code rather than through XML
		LinearInterpolator lin = new LinearInterpolator();
		flipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(lin);
		flipAnimation.setDuration(150);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(lin);
		reverseFlipAnimation.setDuration(150);
		reverseFlipAnimation.setFillAfter(true);

		// Get Height
		measureHeader(this);
		headHeight = getMeasuredHeight();
		
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		
		switch (arrowStyle) {
		case 0:
			arrowImage.setImageResource(R.drawable.refresh_gray_arrow);
			break;
		case 1:
			arrowImage.setImageResource(R.drawable.refresh_gray_arrow);
			break;
		case 2:
			arrowImage.setImageResource(R.drawable.refresh_gray_arrow);
			break;
		default:
			arrowImage.setImageResource(R.drawable.refresh_gray_arrow);
			break;
		}
	}

	public int getHeadContentHeight() {
		return headHeight;
	}

	private void measureHeader(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A newly built view has no layout params, so this falls back to full width and wrapped
		// height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 , p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a fixed positive height is measured exactly. WRAP_CONTENT (-2) and MATCH_PARENT
		// (-1) are not positive, so both measure to the content height; a height of 80 gives
		// EXACTLY 80.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Reset the UI to a ready
	 */
	public void setNormalState() {
		titleText.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Release
	 */
	public void setReleaseState() {
		titleText.setText(releaseLabel);
		// Clearing first drops any running or held reverse flip, so only the new flip's rotation
		// applies.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipAnimation);
	}

	/**
	 * Display the refreshing view
	 */
	public void setRefreshingState() {
		titleText.setText(refreshingLabel);
		arrowImage.clearAnimation();
		// INVISIBLE keeps the arrow's space, so the text does not shift while the spinner shows.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The label setters only store the text, which appears the next time a state method shows that
	 * label.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setPullState() {
		arrowImage.clearAnimation();
		arrowImage.startAnimation(reverseFlipAnimation);
		titleText.setText(pullLabel);
	}
	
	public void setTextColor(int textColor) {
		titleText.setTextColor(textColor);
	}
}
