/*
 * Single-method callback that receives a transfer progress value as a long.
 */
package com.elnoren.upload.entity;

public interface ProgressCallback {
	void onTransferred(long progress);
}
