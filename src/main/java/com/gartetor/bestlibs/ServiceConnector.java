/*
 * Binds the owner fragment to a list service. On connection it stores the binder, hands over the
 * "newest" item list and registers a load-more listener for paging.
 */
package com.gartetor.bestlibs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.ui.ListServiceBinder;

class ServiceConnector implements ServiceConnection {
	final BestLibsMyFragment owner;

	ServiceConnector(BestLibsMyFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a ListServiceBinder, otherwise a
		// ClassCastException is thrown.
		owner.listService = (ListServiceBinder)service;
		owner.listService.setItems("newest", owner.bestLibs);
		owner.listService.setLoadMoreListener("newest", new RetryCallback(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
