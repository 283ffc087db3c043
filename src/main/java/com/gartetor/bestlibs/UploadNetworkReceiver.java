/*
 * Connectivity receiver for the publish fragment. When mobile and wifi info are both present and
 * both disconnected, it closes the result dialog, cancels the upload task and reports no network
 * through the host.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvoro.R;

class UploadNetworkReceiver extends BroadcastReceiver {
	final PublishFragment fragment;

	UploadNetworkReceiver(PublishFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A connected network needs no action. A null info for either type also leaves the upload
		// running.
		if(mobileInfo != null && mobileInfo.isConnected()
				|| wifiInfo!=null && wifiInfo.isConnected()){

		}else if(mobileInfo !=null && !mobileInfo.isConnected() 
				&& wifiInfo!=null&&!wifiInfo.isConnected()){
			// The result dialog may not exist yet, so it is checked before dismissing.
			if(fragment.resultDialog != null) {
				fragment.resultDialog.dismiss();
			}
			fragment.cancelTask(fragment.uploadTask);
			fragment.showHostMessage(R.string.message_no_network);
		}
	}

}
