/*
 * Callbacks that CloudServiceBinder posts on the main thread before and after a full sync.
 */
package com.gartetor.logic;

/**
 * 云端订阅同步监听
 */
public interface SyncListener {

	void onSyncStart();

	void onSyncFinish();
}
