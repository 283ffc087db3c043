/*
 * Builds the school list off the main thread and posts it to the activity's handler with what 0
 * and the list as obj.
 */
package com.gartetor.school;

import android.os.Message;

import com.gartetor.document.NamedInfo;

import java.util.List;

class SchoolListThread extends Thread {
	
	final SelectSchoolActivity activity;
	
	SchoolListThread(SelectSchoolActivity activity){
		this.activity = activity;
	}
    
	@Override
	public void run() {
		//需要做一些数据加载的操作
		List<NamedInfo> schools = activity.getSchoolList();
		Message message = activity.handler.obtainMessage(0, schools);
		message.sendToTarget();
	}
}
