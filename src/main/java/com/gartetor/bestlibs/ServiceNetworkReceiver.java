/*
 * Reacts to connectivity broadcasts for the owner fragment's list loading. When mobile and wifi
 * info are both present and neither is connected, it shows a no-network message and stops any
 * running load task.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvoro.R;

class ServiceNetworkReceiver extends BroadcastReceiver{
	private final String tag=ServiceNetworkReceiver.class.getSimpleName();
	final BestLibsMyFragment owner;

	ServiceNetworkReceiver(BestLibsMyFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A connected mobile or wifi network needs no action. If either network info is null, the
		// second branch is skipped too, so nothing happens.
		if((mobileInfo!=null && mobileInfo.isConnected())
				|| (wifiInfo!=null && wifiInfo.isConnected())){
		}else if(mobileInfo != null && !mobileInfo.isConnected() && 
				wifiInfo != null && !wifiInfo.isConnected()) {
			owner.notifyPageChanged(R.string.message_no_network);
			if(owner.loadTask != null && !owner.loadTask.isCancelled()) {
				owner.loadTask.cancel(true);
				// After cancelling, the listener is cleared so the cancelled task has no listener
				// to report to.
				owner.loadTask.setListener(null);
			}
		}
	}

}
