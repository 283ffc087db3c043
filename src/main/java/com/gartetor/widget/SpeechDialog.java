/*
 * A FrameLayout holding one full-size HeartBeatShapeView, to which volume, start and stop are
 * passed. start also makes the panel visible. dismiss stops the shape without a listener and fades
 * the panel over 300 ms. Only after the fade does it set GONE and call the callback, so the
 * callback runs once the panel is hidden.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.belvoro.R;

/**
 * The listening panel of the speech screen: a heart beat that follows the voice.
 */
public class SpeechDialog extends FrameLayout {

	private HeartBeatShapeView shapeView;

	public SpeechDialog(Context context) {
		super(context);
		init(context);
	}

	public SpeechDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		shapeView = new HeartBeatShapeView(context);
		shapeView.setId(R.id.myHeartBeatShapeView);
		addView(shapeView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setVolume(int volume) {
		shapeView.setVolume(volume);
	}

	public void start() {
		setVisibility(View.VISIBLE);
		shapeView.start();
	}

	public void stop(OnActionListener listener) {
		shapeView.stop(listener);
	}

	/** Fades the panel out, then calls back. */
	public void dismiss(final OnDismissCallback callback) {
		shapeView.stop(null);
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Without GONE, the panel would be drawn at full alpha again once the animation
				// ends.
				setVisibility(View.GONE);
				if (callback != null) {
					callback.onDismissed();
				}
			}
		});
		startAnimation(fadeOut);
	}
}
