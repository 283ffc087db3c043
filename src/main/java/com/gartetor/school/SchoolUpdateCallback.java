/*
 * On data load, flags the school selection activity for reload, rebuilds its list, and calls
 * refreshIfResumed.
 */
package com.gartetor.school;

class SchoolUpdateCallback implements DataLoadedListener {
	
	final SelectSchoolActivity activity;
	
	
	SchoolUpdateCallback(SelectSchoolActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onDataLoaded() {
		activity.needsLoad = true;
		activity.getSchoolList();
		activity.refreshIfResumed();
	}
}
