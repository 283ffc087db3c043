/*
 * Ignores the sync result and tells SchoolManager's current data listener, if one is set, that
 * loading finished.
 */
package com.gartetor.school;

import com.gartetor.async.EmptyTaskListener;

class SchoolLoadCallback extends EmptyTaskListener {
	
	final SchoolManager manager;
	
	
	SchoolLoadCallback(SchoolManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onPostExecute(Object result) {
		if (manager.listener != null) {
			manager.listener.onDataLoaded();
		}
	}
}
