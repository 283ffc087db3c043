/*
 * Callback through which a host is told the index of a newly selected tab.
 */
package com.gartetor.ui;

interface CourseTabSelectListener {
	public void onTabChanged(int position);
}
