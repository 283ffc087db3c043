/*
 * Pauses the manager's underlying loader while a list scrolls or flings, as the two flags choose.
 */
package com.gartetor.imageloader;

public class ScrollPauseListener extends com.nostra13.universalimageloader.core.listener.PauseOnScrollListener {

	public ScrollPauseListener(ImageManager imageManager, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageManager.getLoader(), pauseOnScroll, pauseOnFling);
	}

}
