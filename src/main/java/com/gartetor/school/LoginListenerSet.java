/*
 * Relays each callback to every registered LoginListener, so one object can stand in for many.
 * Each relay loops over a copy of the set. That lets a listener add or remove listeners, itself
 * included, during the call without a ConcurrentModificationException.
 */
package com.gartetor.school;

import java.util.HashSet;
import java.util.Set;

public class LoginListenerSet implements LoginListener {

	/**
	 * A HashSet, so a listener added twice is registered once, and the order of calls is
	 * unspecified.
	 */
	private Set<LoginListener> listeners = new HashSet<LoginListener>();

	@Override
	public void onStart(int whichService) {
		Set<LoginListener> temp = new HashSet<LoginListener>();
		temp.addAll(listeners);
		for (LoginListener loginListener : temp) {
			loginListener.onStart(whichService);
		}
		temp.clear();
	}

	@Override
	public void onSuccess(int whichService) {
		Set<LoginListener> temp = new HashSet<LoginListener>();
		temp.addAll(listeners);
		for (LoginListener loginListener : temp) {
			loginListener.onSuccess(whichService);
		}
		temp.clear();
	}

	@Override
	public void onError(int whichService, String description) {
		Set<LoginListener> temp = new HashSet<LoginListener>();
		temp.addAll(listeners);
		for (LoginListener loginListener : temp) {
			loginListener.onError(whichService, description);
		}
		temp.clear();
	}
	
	@Override
	public void onFinish(int whichService) {
		Set<LoginListener> temp = new HashSet<LoginListener>();
		temp.addAll(listeners);
		for (LoginListener loginListener : temp) {
			loginListener.onFinish(whichService);
		}
		temp.clear();
	}

	@Override
	public void onCancel(int whichService) {
		Set<LoginListener> temp = new HashSet<LoginListener>();
		temp.addAll(listeners);
		for (LoginListener loginListener : temp) {
			loginListener.onCancel(whichService);
		}
		temp.clear();
	}

	public void addListener(LoginListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(LoginListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Removes each listener from a snapshot and then clears the set, so the set always ends up
	 * empty.
	 */
	public void clearListeners() {
		Set<LoginListener> temp = new HashSet<LoginListener>();
		temp.addAll(listeners);
		for (LoginListener loginListener : temp) {
			this.listeners.remove(loginListener);
		}
		temp.clear();
		listeners.clear();
	}

}
