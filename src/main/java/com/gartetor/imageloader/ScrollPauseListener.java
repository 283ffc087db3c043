package com.gartetor.imageloader;

public class ScrollPauseListener extends com.a.a.b.f.c {

	public ScrollPauseListener(ImageManager imageManager, boolean pauseOnScroll, boolean pauseOnFling) {
		super(imageManager.getLoader(), pauseOnScroll, pauseOnFling);
	}

}
