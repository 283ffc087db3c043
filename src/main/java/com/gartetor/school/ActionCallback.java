/*
 * Receives one action whose untyped arguments each implementation reads by count and position.
 */
package com.gartetor.school;

public interface ActionCallback {
	void onAction(Object...params);
}
