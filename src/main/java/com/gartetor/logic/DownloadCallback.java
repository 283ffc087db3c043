/*
 * Callbacks a download host uses to report start, per-collection progress, list refreshes and
 * completion.
 */
package com.gartetor.logic;

public interface DownloadCallback {
	
	public void onStart();
	
	public void onItemChanged(int index, String collectionName, int progress);
	
	public void onUpdate();
	
	public void onFinish();

}
