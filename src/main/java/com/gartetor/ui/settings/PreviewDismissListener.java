/*
 * Animation listener that dismisses the feedback adapter's preview window once an animation ends,
 * so the window stays on screen until the animation finishes. Start and repeat events do nothing.
 */
package com.gartetor.ui.settings;

import android.view.animation.Animation;

class PreviewDismissListener implements Animation.AnimationListener {

    final FeedbackAdapter adapter;

    PreviewDismissListener(FeedbackAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.previewWindow.dismiss();
    }
}
