/*
 * Builds 800 ms horizontal slide animations whose offsets are fractions of the animated view's own
 * size. The four slide helpers all delegate to one translate builder and differ only in their
 * start and end X values.
 */
package com.gartetor.scholarship.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    public static Animation createTranslateAnimation(float fromXValue,float toXValue,float fromYValue,float toYValue) {
        /*
         * RELATIVE_TO_SELF,RELATIVE_TO_PARENT和ABSOLUTE
         * 三种方式，来决定产生某一方向动画的方式
         */
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,fromXValue,Animation.RELATIVE_TO_SELF,toXValue,
                Animation.RELATIVE_TO_SELF,fromYValue,Animation.RELATIVE_TO_SELF,toYValue);
        // Every slide shares this 800 ms duration, since all four helpers route through this
        // method.
        animation.setDuration(800);
        return animation;
    }

    public static Animation slideInFromLeft() {
        // Starts one full view width to the left (-1 times its width) and ends at its laid-out
        // position (0).
        return createTranslateAnimation(-1,0,0,0);
    }

    public static Animation slideInFromRight() {
        return createTranslateAnimation(1,0,0,0);
    }

    public static Animation slideOutToLeft() {
        return createTranslateAnimation(0,-1,0,0);
    }

    public static Animation slideOutToRight() {
        return createTranslateAnimation(0,1,0,0);
    }
}
