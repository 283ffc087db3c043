package com.gartetor.imageloader;

import android.view.View;

public interface ProgressListener
{	
	/** 
	 * Is called when downloading progress is updated. 
	 */
	void onProgressUpdate(String uri, View view, int current, int total);
}
