/*
 * Runnable that also reports a priority and whether it is ready to run.
 */
package com.elnoren.core.util;

public interface TaskRunnable extends Runnable {

	int getPriority();

	boolean isReady();
}
