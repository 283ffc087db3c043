package com.elnoren.core.graphics;

public interface AnimationListener {

    /**
     * <p>Notifies the start of the animation. Called when the animation
     * first applies its transformation.</p>
     *
     * @param animation The started animation.
     */
    void onAnimationStart(Animation2 animation);

    /**
     * <p>Notifies the end of the animation.</p>
     *
     * @param animation The animation which reached its end.
     */
    void onAnimationEnd(Animation2 animation);

}
