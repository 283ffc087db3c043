/*
 * Single-method callback signalling that some work has finished, with no result.
 */
package com.gartetor.util;

public interface Callback {

	void onFinished();
}
