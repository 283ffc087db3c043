/*
 * Binds, within this app's own package, to the service matching the subclass's action, and tracks
 * readiness under the object lock. The connection callbacks set the ready flag. awaitReady blocks
 * on the monitor until onServiceConnected calls notifyAll.
 */
package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 按action绑定一个服务.
 */
public abstract class ServiceConnectionBase implements ServiceConnection {

	protected Context context;
	private boolean ready;

	protected abstract String getServiceAction();

	public void bind(Context context) {
		this.context = context;
		// setPackage limits the implicit intent to services in this app's own package.
		context.bindService(new Intent(getServiceAction()).setPackage(context.getPackageName()), this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Does nothing until bind has been called. ready is cleared because no disconnect callback
	 * follows an unbind.
	 */
	public void unbind() {
		if (context != null) {
			context.unbindService(this);
			ready = false;
		}
	}

	public synchronized boolean isReady() {
		return ready;
	}

	/** 在后台线程中等到服务连上 */
	public synchronized void awaitReady() {
		// The loop rechecks after every wake-up. An interrupt returns early with ready still
		// false, so callers should check isReady afterwards. Android delivers onServiceConnected
		// on the main thread, so calling this there would never return.
		while (!ready) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	public synchronized void onServiceConnected(ComponentName className, IBinder service) {
		ready = true;
		// Wakes every thread blocked in awaitReady.
		notifyAll();
	}

	@Override
	public synchronized void onServiceDisconnected(ComponentName className) {
		ready = false;
	}
}
