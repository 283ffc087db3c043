/*
 * Runs in the background to parse an upload-result response string into a LibraryResult and a list
 * of UploadFileInfo entries. Each entry is published as progress before the result is delivered.
 * The listener receives onPreExecute at start, one onUpdateProgress per file unless the task is
 * cancelled, and onPostExecute with the result.
 */
package com.gartetor.logic;

import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

public class UploadTask extends BackgroundTask {
	
	private TaskListener listener;

    @Override
    protected void onResultDelivered(Object result) {
        notifyResult((LibraryResult)result);
    }
    
    @Override
    protected void onProgressDelivered(Object[] values) {
    	publishUploadFile((UploadFileInfo[]) values);
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first string parameter is parsed.
        return parseUploadFile((String[]) params);
    }
    
    public UploadTask(TaskListener listener) {
    	this.listener = listener;
    }

    /**
     * The listener is told before background work begins, through the listener's own onPreExecute.
     */
    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onPreExecute();
    }

    protected LibraryResult parseUploadFile(String...params) {
    	List<UploadFileInfo> videoList = new ArrayList<UploadFileInfo>();
		LibraryResult result = ServerResponseParser.parseUploadResults(params[0], videoList);
		// Files are published one at a time, in the order the parser added them.
		if (videoList.size() > 0) {
			for (UploadFileInfo uploadFile : videoList) {
				publishProgress(uploadFile);
			}
		}
    	return result;
    }
    
    protected void publishUploadFile(UploadFileInfo...uploadFiles) {
		// After cancellation, queued file updates are dropped rather than passed on.
		if (isCancelled())
			return;
		UploadFileInfo uploadFile = uploadFiles[0];
		if (listener != null) {
			listener.onUpdateProgress(uploadFile);
		}
	}
    
    /**
     * The listener is kept after delivery, so the same listener stays attached if the task object
     * is reused.
     */
    protected void notifyResult(LibraryResult result) {
        if (listener != null)
        	listener.onPostExecute(result);
    }
    
	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
