/*
 * Holds image display settings copied field by field from a DisplayOptionsBuilder. The
 * package-private constructor means instances come only from the builder's build method.
 * Placeholders exist both as resource ids and as Drawables, for the stub, empty-URI and failure
 * cases.
 */
package com.gartetor.imageloader;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public class DisplayOptions {

	private final int stubImageRes;
	private final int emptyUriRes;
	private final int failRes;

	private final Drawable stubImage;
	private final Drawable emptyUriImage;
	private final Drawable failImage;

	private final boolean cacheInMemory;
	private final boolean cacheOnDisk;

	/**
	 * The same Options object as the builder's, so every DisplayOptions built from one builder
	 * shares it.
	 */
	private final BitmapFactory.Options decodingOptions;
	private final int delayBeforeLoading;

	/**
	 * Reads the builder's package-private fields directly. Later builder changes do not reach this
	 * object, except through the shared decodingOptions.
	 */
	DisplayOptions(DisplayOptionsBuilder builder) {
		stubImageRes = builder.stubImageRes;
		emptyUriRes = builder.emptyUriRes;
		failRes = builder.failRes;

		stubImage = builder.stubImage;
		emptyUriImage = builder.emptyUriImage;
		failImage = builder.failImage;

		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;

		decodingOptions = builder.decodingOptions;
		delayBeforeLoading = builder.delayBeforeLoading;
	}

	public int getStubImageRes() {
		return stubImageRes;
	}

	public int getEmptyUriRes() {
		return emptyUriRes;
	}

	public int getFailRes() {
		return failRes;
	}

	public Drawable getStubImage() {
		return stubImage;
	}

	public Drawable getEmptyUriImage() {
		return emptyUriImage;
	}

	public Drawable getFailImage() {
		return failImage;
	}

	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}

	public BitmapFactory.Options getDecodingOptions() {
		return decodingOptions;
	}

	public int getDelayBeforeLoading() {
		return delayBeforeLoading;
	}

}
