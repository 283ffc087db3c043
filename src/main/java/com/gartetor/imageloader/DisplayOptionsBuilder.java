/*
 * Collects display settings through setters that return this for chaining; build then copies them
 * into a DisplayOptions. Only the two cache flags have setters here.
 */
package com.gartetor.imageloader;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class DisplayOptionsBuilder {

	/**
	 * Defaults: zero resource ids, null drawables, no caching, no delay.
	 */
	int stubImageRes = 0;
	int emptyUriRes = 0;
	int failRes = 0;
	Drawable stubImage = null;
	Drawable emptyUriImage = null;
	Drawable failImage = null;
	boolean cacheInMemory = false;
	boolean cacheOnDisk = false;
	BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
	int delayBeforeLoading = 0;

	public DisplayOptionsBuilder setCacheInMemory(boolean cacheInMemory) {
		this.cacheInMemory = cacheInMemory;
		return this;
	}

	public DisplayOptionsBuilder setCacheOnDisk(boolean cacheOnDisk) {
		this.cacheOnDisk = cacheOnDisk;
		return this;
	}

	/** Builds configured {@link DisplayOptions} object */
	public DisplayOptions build() {
		return new DisplayOptions(this);
	}

}
