/*
 * Receives the version check's Boolean and, only when true, fetches schools for the version that
 * VersionCheckTask stored statically.
 */
package com.gartetor.school;

import com.gartetor.async.EmptyTaskListener;

class UpdateCheckCallback extends EmptyTaskListener {
	
	final SchoolManager manager;
	
	
	UpdateCheckCallback(SchoolManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onPostExecute(Object result) {
		boolean isNew = (Boolean) result;

		if (isNew) {
			manager.fetchSchools(VersionCheckTask.latestVersion);
		}
	}
}
