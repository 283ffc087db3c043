package com.gartetor.widget;

/**
 * A listener interface for receiving progress of writing data to object from a
 * {@link ProgressOutputStream}
 *
 */
public interface ProgressListener {
    /**
     * This method is called when bytes are successfully transferred to the
     * object that is being written to.
     * 
     * @param bytesWritten
     *            updated total written bytes
     */
    public void onProgress(long bytesWritten);
    
}
