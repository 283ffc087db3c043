/*
 * Static animation helpers for activities and views. One finishes an activity with a named
 * transition, one plays an animation resource on a view, and one plays it and then removes the
 * view from layout when it ends.
 */
package com.gartetor.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnoren.core.ResourceLookup;
import com.gartetor.widget.AnimationListenerAdapter;

public class AnimationHelper {
    public static void finishWithTransition(Activity activity) {
        activity.finish();
        // Called right after finish so this activity's exit uses the two anim resources, which are
        // resolved by name at run time.
        activity.overridePendingTransition(ResourceLookup.getResourceId(activity, "anim", "scale_in_left"),
                ResourceLookup.getResourceId(activity, "anim", "slide_out_right"));
    }

    public static void playAnimation(View view, int animId) {

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
        animation.setAnimationListener(new AnimationListenerAdapter());
        view.startAnimation(animation);
    }

    public static void playAnimationHideOnEnd(View view, int animId) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
        animation.setAnimationListener(new HideOnAnimationEnd(view));
        view.startAnimation(animation);
    }

    static class HideOnAnimationEnd extends AnimationListenerAdapter {
        final View view;

        HideOnAnimationEnd(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE is set only at the end, so the view stays visible while the animation runs and
            // then stops taking layout space.
            view.setVisibility(View.GONE);
        }
    }
}
