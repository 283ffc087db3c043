/*
 * Runs in the background to download the URL in the first parameter into the file path in the
 * second parameter. It reports true or false once to the listener.
 */
package com.gartetor.logic;

import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;
import com.gartetor.util.HttpUtils;

import java.io.File;

public class FileDownloadTask extends BackgroundTask {
	
	private TaskListener listener;

	@Override
	protected void onResultDelivered(Object result) {
		notifyResult((Boolean) result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((String[]) params);
	}
	
	protected Boolean downloadFile(String...params) {
		String url = params[0];
		String fileName = params[1];
		
		// A null or empty URL or file name fails immediately without touching the disk.
		if (url == null || fileName == null || url.equals("") || fileName.equals(""))
			return false;
		else {
			if (fetchToFile(url, fileName))
				return true;
			else 
				return false;
		}
	}
	
	private boolean fetchToFile(String url, String toFile) {
		boolean ret = false;
        // Data goes into a ".temp" file beside the target and is renamed only after a successful
        // transfer. Any existing target is deleted first, so a failure leaves no old file behind.
        File tmp = new File(toFile + ".temp");
        File to = new File(toFile);
        if (to.exists()) {
            to.delete();
        }
        try {
            // Up to three attempts are made. A length above 0, or exactly -3, counts as success.
            for (int i = 0; i < 3; i++) {
                long length = HttpUtils.downloadToFile(url, tmp);
                if (length > 0 || length == -3) {
                    tmp.renameTo(to);
                    ret = true;
                    return ret;
                }
            }
            // Reached only after all three attempts fail; the partial temp file is removed. Any
            // exception is printed and the method returns false.
            tmp.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
	
	protected void notifyResult(Boolean result) {
		super.onResultDelivered(result);
		if (listener != null)
			listener.onPostExecute(result);
		listener = null;
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

}
