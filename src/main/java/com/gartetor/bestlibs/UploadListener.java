/*
 * Callbacks for an upload's lifecycle: reset, progress updates and completion.
 */
package com.gartetor.bestlibs;

public interface UploadListener {

	void onReset();

	void onProgress(int progress);

	void onComplete();

}
