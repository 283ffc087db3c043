/*
 * Carries the data version reported by one sync, tied to its owning task.
 */
package com.gartetor.school;

public class SyncResult {
	
	final SchoolDataSyncTask owner;
	
	public SyncResult(SchoolDataSyncTask owner){
		this.owner = owner;
	}
	
	public String version;
}
