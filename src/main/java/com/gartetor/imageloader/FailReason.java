/*
 * Holds a failure kind and its cause, both fixed at construction.
 */
package com.gartetor.imageloader;

public class FailReason {

	private final FailType type;
	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

}
